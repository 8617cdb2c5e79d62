/*
 * Shows the single-mode (cool or heat) geolocation settings screen. It inflates its own layout,
 * wires the two temperature labels, and sets their colour and the radius descriptions from the
 * mode read once from settingsModel in onCreateView. Tapping a temperature label packs that
 * temperature, its TemperatureId and the mode into a bundle and opens the temperature dialog. The
 * public overrides updateArrivingHomeTemp and updateLeavingHomeTemp rewrite the labels from the
 * model for the same mode. geolocationMode must be set before setupViews runs, because the mode
 * switches and the text updates read it.
 */
package uk.co.lantenex.hive.ui.location.na;

import android.content.res.Resources;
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

public class NaGeolocationSettingsSingleFragment extends NaGeolocationSettingsFragment
    implements TemperatureDialog.TemperatureDialogListener, GeolocationSettings.GeolocationSettingsListener {

  public static final String CLASS_NAME = NaGeolocationSettingsSingleFragment.class.getName();

  @BindView(R.id.na_geolocation_temp_arriving_home) TextView geolocationTempArrivingHome;

  @BindView(R.id.na_geolocation_temp_leaving_home) TextView geolocationTempLeavingHome;

  /**
   * Read once per onCreateView; a mode change in the model shows only after the view is created
   * again.
   */
  private NaGeolocationModel.GeolocationMode geolocationMode;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view this returns is ignored; the view returned below is the one inflated here.
    super.onCreateView(inflater, container, savedInstanceState);
    // Must come before setupViews, which switches on this value; a null mode would throw
    // NullPointerException in that switch.
    geolocationMode = settingsModel.getGeolocationMode();
    View view = inflater.inflate(R.layout.fragment_geolocation_settings_na, container, false);

    setupViews(view);

    return view;
  }

  @Override
  void setupViews(View view) {
    super.setupViews(view);

    geolocationTempArrivingHome.setOnClickListener(arrivingClickListener);
    geolocationTempLeavingHome.setOnClickListener(leavingClickListener);

    // Labels are filled from the model before colouring, so they show current values on first
    // display.
    updateLeavingHomeTemp();
    updateArrivingHomeTemp();

    Resources resources = getResources();

    // Only COOL and HEAT set a colour state list; any other mode keeps the colour from the layout.
    switch (geolocationMode) {
      case COOL:
        geolocationTempLeavingHome.setTextColor(android.support.v4.content.res.ResourcesCompat.getColorStateList(resources, R.color.text_color_geo_cool, null));
        geolocationTempArrivingHome.setTextColor(android.support.v4.content.res.ResourcesCompat.getColorStateList(resources, R.color.text_color_geo_cool, null));
        break;
      case HEAT:
        geolocationTempLeavingHome.setTextColor(android.support.v4.content.res.ResourcesCompat.getColorStateList(resources, R.color.text_color_geo_heat, null));
        geolocationTempArrivingHome.setTextColor(android.support.v4.content.res.ResourcesCompat.getColorStateList(resources, R.color.text_color_geo_heat, null));
        break;
    }
  }

  @Override
  public void inject(GeolocationComponent geolocationComponent) {
    geolocationComponent.inject(this);
  }

  /**
   * The lambda reads geolocationMode at click time, not when the field is initialised, so it sees
   * the value set in onCreateView.
   */
  private View.OnClickListener arrivingClickListener = view -> {
    float arrivingTemperature = settingsModel.getArrivingTemperature(geolocationMode);
    Bundle bundle = createTemperatureBundle(TemperatureId.GEOLOCATION_ARRIVING, arrivingTemperature, geolocationMode);
    showSingleTemperatureDialog(bundle);
  };

  private View.OnClickListener leavingClickListener = view -> {

    float leavingTemperature;
    leavingTemperature = settingsModel.getLeavingTemperature(geolocationMode);

    Bundle bundle = createTemperatureBundle(TemperatureId.GEOLOCATION_LEAVING, leavingTemperature, geolocationMode);
    showSingleTemperatureDialog(bundle);
  };

  @Override
  void updateLeavingRadiusText() {
    // The number radiusFormatter reads from the text view and the model's stored leaving radius
    // both go into the mode's description string.
    int progress = radiusFormatter.getRadius(leavingHomeRadius);

    // As with the colours, a mode other than COOL or HEAT leaves the text unchanged.
    switch (geolocationMode) {
      case COOL:
        leavingHomeRadius.setText(radiusFormatter.formatDescription(R.string.na_geolocation_settings_leaving_home_description_cool, progress, settingsModel.getLeavingRadius()));
        break;
      case HEAT:
        leavingHomeRadius.setText(radiusFormatter.formatDescription(R.string.na_geolocation_settings_leaving_home_description_heat, progress, settingsModel.getLeavingRadius()));
        break;
    }
  }

  @Override
  void updateArrivingRadiusText() {
    int progress = radiusFormatter.getRadius(arrivingHomeRadius);

    switch (geolocationMode) {
      case COOL:
        arrivingHomeRadius.setText(radiusFormatter.formatDescription(R.string.na_geolocation_settings_arriving_home_description_cool, progress, settingsModel.getArrivingRadius()));
        break;
      case HEAT:
        arrivingHomeRadius.setText(radiusFormatter.formatDescription(R.string.na_geolocation_settings_arriving_home_description_heat, progress, settingsModel.getArrivingRadius()));
        break;
    }
  }

  @Override
  public void updateArrivingHomeTemp() {
    // The model supplies the text for the current mode; the inherited formatTemperature shapes it
    // before display.
    CharSequence arrivingTemperature = settingsModel.getArrivingTemperatureText(geolocationMode);
    geolocationTempArrivingHome.setText(formatTemperature(arrivingTemperature));
  }

  @Override
  public void updateLeavingHomeTemp() {
    CharSequence leavingTemperature = settingsModel.getLeavingTemperatureText(geolocationMode);
    geolocationTempLeavingHome.setText(formatTemperature(leavingTemperature));
  }

}
