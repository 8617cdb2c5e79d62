/*
 * Settings screen for dual geolocation, which holds separate heat and cool temperatures for
 * arriving home and for leaving home. It inflates the dual layout and runs setupViews. The base
 * setupViews binds the views and wires the radius and on/off controls; this class then fills the
 * four temperature labels and hooks their clicks. A tap on either arriving label, heat or cool,
 * opens one dual dialog holding both values, and leaving works the same way. Radius descriptions
 * use dual-specific strings plus the model's arriving and leaving details. The base
 * refreshTemperatures calls both update methods to redraw the labels.
 */
package uk.co.lantenex.hive.ui.location.na;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.location.di.GeolocationComponent;
import uk.co.lantenex.hive.model.NaGeolocationModel;
import uk.co.lantenex.hive.ui.location.na.dialog.TemperatureDialog;
import uk.co.lantenex.hive.ui.location.na.dialog.TemperatureId;

public class NaGeolocationSettingsDualFragment extends NaGeolocationSettingsFragment implements TemperatureDialog.TemperatureDialogListener, GeolocationSettingsModel.GeolocationSettingsListener {

    public static final String TAG = NaGeolocationSettingsDualFragment.class.getName();

    /**
     * The four labels below are bound by the view binding during super.setupViews and stay null
     * before then.
     */
    @BindView(R.id.na_geolocation_temp_arriving_home_cool)
    TextView geolocationTempArrivingHomeCool;

    @BindView(R.id.na_geolocation_temp_arriving_home_heat)
    TextView geolocationTempArrivingHomeHeat;

    @BindView(R.id.na_geolocation_temp_leaving_home_cool)
    TextView geolocationTempLeavingHomeCool;

    @BindView(R.id.na_geolocation_temp_leaving_home_heat)
    TextView geolocationTempLeavingHomeHeat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_geolocation_settings_na_dual, container, false);
        // Views exist only after inflation, so setupViews must run on the inflated view before it
        // is returned.
        setupViews(view);
        return view;
    }

    @Override
    public void inject(GeolocationComponent component) {
        component.inject(this);
    }

    @Override
    void setupViews(View view) {
        super.setupViews(view);
        // The update calls must follow super.setupViews, because the label fields are null until
        // binding runs there.
        updateLeavingTemperatures();
        updateArrivingTemperatures();

        // The heat and cool labels share one listener, so tapping either opens the same dual
        // dialog.
        geolocationTempArrivingHomeHeat.setOnClickListener(arrivingHomeClickListener);
        geolocationTempArrivingHomeCool.setOnClickListener(arrivingHomeClickListener);
        geolocationTempLeavingHomeHeat.setOnClickListener(leavingHomeClickListener);
        geolocationTempLeavingHomeCool.setOnClickListener(leavingHomeClickListener);
    }

    @Override
    void updateLeavingRadiusText() {
        int leavingHomeRadiusValue = this.radiusFormatter.getRadiusValue(leavingHomeRadius);
        // The radius value is formatted into the dual description string, together with the
        // model's leaving details.
        leavingHomeRadius.setText(this.radiusFormatter.formatDescription(R.string.na_geolocation_settings_leaving_home_description_dual, leavingHomeRadiusValue, this.settingsModel.getLeavingDetails()));
    }

    @Override
    void updateArrivingRadiusText() {
        int arrivingHomeRadiusValue = this.radiusFormatter.getRadiusValue(arrivingHomeRadius);
        arrivingHomeRadius.setText(this.radiusFormatter.formatDescription(R.string.na_geolocation_settings_arriving_home_description_dual, arrivingHomeRadiusValue, this.settingsModel.getArrivingDetails()));
    }

    /**
     * A field initializer, so the listener exists from construction and is non-null by the time
     * setupViews attaches it. The cool value is passed before the heat value, matching
     * createDualTemperatureBundle's parameter order.
     */
    private View.OnClickListener arrivingHomeClickListener = v -> {
        float arrivingHomeHeatValue = this.settingsModel.getArrivingTemperature(NaGeolocationModel.GeolocationMode.HEAT);
        float arrivingHomeCool = this.settingsModel.getArrivingTemperature(NaGeolocationModel.GeolocationMode.COOL);
        showDualTemperatureDialog(createDualTemperatureBundle(TemperatureId.GEOLOCATION_ARRIVING, arrivingHomeCool, arrivingHomeHeatValue));
    };

    @Override
    public void updateArrivingTemperatures() {
        CharSequence arrivingHomeCoolText = this.settingsModel.getArrivingTemperatureText(NaGeolocationModel.GeolocationMode.COOL);
        // formatTemperature appends the degree glyph, so model text "21" shows as "21" plus
        // font_degree.
        geolocationTempArrivingHomeCool.setText(formatTemperature(arrivingHomeCoolText));

        CharSequence arrivingHomeHeatText = this.settingsModel.getArrivingTemperatureText(NaGeolocationModel.GeolocationMode.HEAT);
        geolocationTempArrivingHomeHeat.setText(formatTemperature(arrivingHomeHeatText));
    }

    /**
     * Builds the same dual dialog as the arriving listener, but tagged GEOLOCATION_LEAVING and
     * filled with the leaving values.
     */
    private View.OnClickListener leavingHomeClickListener = v -> {
        float leavingHomeHeatValue = this.settingsModel.getLeavingTemperature(NaGeolocationModel.GeolocationMode.HEAT);
        float leavingHomeCoolValue = this.settingsModel.getLeavingTemperature(NaGeolocationModel.GeolocationMode.COOL);
        showDualTemperatureDialog(createDualTemperatureBundle(TemperatureId.GEOLOCATION_LEAVING, leavingHomeCoolValue, leavingHomeHeatValue));
    };

    @Override
    public void updateLeavingTemperatures() {
        CharSequence leavingHomeCoolText = this.settingsModel.getLeavingTemperatureText(NaGeolocationModel.GeolocationMode.COOL);
        geolocationTempLeavingHomeCool.setText(formatTemperature(leavingHomeCoolText));

        CharSequence leavingHomeHeatText = this.settingsModel.getLeavingTemperatureText(NaGeolocationModel.GeolocationMode.HEAT);
        geolocationTempLeavingHomeHeat.setText(formatTemperature(leavingHomeHeatText));
    }
}
