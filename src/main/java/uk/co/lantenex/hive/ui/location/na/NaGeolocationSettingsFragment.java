/*
 * Abstract base of the geolocation settings screens. It builds a GeolocationComponent from the
 * activity injector plus fragment and location modules, and leaves the actual injection to each
 * subclass's inject. Subclasses call setupViews after inflating. It binds the views, wires the
 * radius labels to dialogs, ties the on/off radio to the settings model, and wires the
 * reset-location dialog. Every dialog is created by class name in showDialog with this fragment as
 * target. Results come back through the implemented listener callbacks, which write to
 * settingsModel and redraw the affected text. The host activity must implement GeolocationHost.
 */
package uk.co.lantenex.hive.ui.location.na;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.location.di.GeolocationComponent;
import uk.co.lantenex.hive.location.injection.LocationModule;
import uk.co.lantenex.hive.location.na.GeolocationRadiusHelper;
import uk.co.lantenex.hive.model.NaGeolocationModel;
import uk.co.lantenex.hive.ui.location.LocationDialogs;
import uk.co.lantenex.hive.ui.location.na.dialog.ArrivingRadiusDialog;
import uk.co.lantenex.hive.ui.location.na.dialog.GeolocationTempDialog;
import uk.co.lantenex.hive.ui.location.na.dialog.LeavingRadiusDialog;
import uk.co.lantenex.hive.ui.location.na.dialog.NaGeolocationTempDialogDualFragment;
import uk.co.lantenex.hive.ui.location.na.dialog.NaGeolocationTempDialogSingleFragment;
import uk.co.lantenex.hive.ui.location.na.dialog.TemperatureDialog;
import uk.co.lantenex.hive.ui.location.na.dialog.TemperatureId;
import uk.co.lantenex.hive.utils.ContextualTipManager;

public abstract class NaGeolocationSettingsFragment extends BaseFragment implements GeolocationTempDialog.RadiusListener, TemperatureDialog.TemperatureDialogListener, GeolocationSettingsModel.GeolocationSettingsListener, LocationDialogs.LocationDialogListener {

    @Inject
    GeolocationRadiusHelper radiusFormatter;

    /**
     * Holds the shared settings state. Every callback here writes to it, and every update method
     * reads from it.
     */
    @Inject
    GeolocationSettingsModel settingsModel;

    @BindView(R.id.geolocation_off)
    RadioButton geolocationOffView;

    @BindView(R.id.geolocation_on)
    RadioButton geolocationOnView;

    @BindView(R.id.geolocation_reset_location)
    View resetLocation;

    @BindView(R.id.geolocation_root)
    View geoLocationRootLayout;

    @BindView(R.id.geolocation_arriving_home_radius)
    TextView arrivingHomeRadius;

    @BindView(R.id.geolocation_leaving_home_radius)
    TextView leavingHomeRadius;

    private GeolocationHost host;

    @Override
    protected void onComponentBound(Object component) {
        // Casts the component, so it must be a GeolocationComponent.
        bindComponent((GeolocationComponent) component);
    }

    @Override
    protected Object createComponent() {
        return createGeolocationComponent();
    }

    /**
     * Protected so a subclass can supply a different component.
     */
    protected GeolocationComponent createGeolocationComponent() {
        return Injector2.get(getActivity())
                .plus(
                        new FragmentModule(this),
                        new LocationModule(this)
                );
    }

    protected void bindComponent(GeolocationComponent component) {
        inject(component);
    }

    /**
     * Each subclass calls component.inject(this) with its own concrete type, so the fields of that
     * concrete class are injected.
     */
    public abstract void inject(GeolocationComponent component);

    /**
     * Subclasses redraw the radius labels with their own description strings.
     */
    abstract void updateArrivingRadiusText();

    abstract void updateLeavingRadiusText();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement GeolocationHost.
        host = (GeolocationHost) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        host = null;
    }

    void setupViews(View view) {
        // Binding must come first, because every view field used below is null until then.
        ButterKnife.bind(this, view);

        arrivingHomeRadius.setOnClickListener(v -> showArrivingRadiusDialog());
        leavingHomeRadius.setOnClickListener(v -> showLeavingRadiusDialog());
        updateArrivingRadiusText();
        updateLeavingRadiusText();

        // The enabled flag is read before the listener is attached.
        final boolean locationServicesEnabled = settingsModel.isGeolocationEnabled();

        // The listener is attached before setChecked. If the on button changes from unchecked to
        // checked, it calls back, writes the same value to the model and enables the root views.
        geolocationOnView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            settingsModel.setGeolocationEnabled(isChecked);
            // Enables or disables the settings views under the root layout to match the switch.
            ContextualTipManager.setViewsEnabled(isChecked, geoLocationRootLayout);
            updateArrivingRadiusText();
            updateLeavingRadiusText();
        });
        geolocationOnView.setChecked(locationServicesEnabled);
        geolocationOffView.setChecked(!locationServicesEnabled);

        // Opens the reset dialog with a null value stored under its class-name key.
        resetLocation.setOnClickListener(v -> showDialog(LocationDialogs.CLASS_NAME, null));
    }

    @Override
    public void onBackPressed() {
        this.host.navigateBack();
    }

    @Override
    public void refreshTemperatures() {
        updateLeavingTemperatures();
        updateArrivingTemperatures();
    }

    String formatTemperature(CharSequence temperatureText) {
        // Plain concatenation: "21" becomes "21" followed by the font_degree string.
        return temperatureText + getString(R.string.font_degree);
    }

    // Shows the dialog fragment with the given class name unless one with that tag is already shown
    private void showDialog(String string, Parcelable value) {
        // The value is stored under a key equal to the class name. showLeavingRadiusDialog, for
        // example, nests its bundle under LeavingRadiusDialog.CLASS_NAME. The fragment is created
        // even when the tag check below then skips showing it.
        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable(string, value);
        DialogFragment fragment = (DialogFragment) DialogFragment.instantiate(getActivity()
                .getApplicationContext(), string, resultBundle);
        // Setting this fragment as target lets the dialog reach it through getTargetFragment.
        fragment.setTargetFragment(this, 0);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(string) == null) {
            fragment.show(fragmentManager, string);
        }
    }

    private void showLeavingRadiusDialog() {
        Bundle bundle = new Bundle();
        // These literal keys must match the ones the radius dialogs read.
        bundle.putInt("KEY_DIALOG_TITLE", R.string.na_geolocation_settings_leaving_radius);
        bundle.putInt("KEY_DISTANCE_VALUE", this.settingsModel.getLeavingDistance());
        bundle.putSerializable("KEY_DISTANCE_UNIT", this.settingsModel.getLeavingUnit());
        showDialog(LeavingRadiusDialog.CLASS_NAME, bundle);
    }

    private void showArrivingRadiusDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_DIALOG_TITLE", R.string.na_geolocation_settings_arriving_radius);
        bundle.putInt("KEY_DISTANCE_VALUE", this.settingsModel.getArrivingDistance());
        bundle.putSerializable("KEY_DISTANCE_UNIT", this.settingsModel.getArrivingUnit());
        showDialog(ArrivingRadiusDialog.CLASS_NAME, bundle);
    }

    /**
     * The single-mode bundle takes the geolocation mode as an argument, while the dual version
     * below always stores DUAL.
     */
    Bundle createTemperatureBundle(TemperatureId temperatureMode, float temperatureValue, NaGeolocationModel.GeolocationMode geolocationMode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TEMPERATURE_ID", temperatureMode);
        bundle.putFloat("KEY_TEMPERATURE_VALUE", temperatureValue);
        bundle.putSerializable("KEY_GEOLOCATION_MODE", geolocationMode);
        return bundle;
    }

    Bundle createDualTemperatureBundle(TemperatureId temperatureMode, float coolTemperature, float heatTemperature) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TEMPERATURE_ID", temperatureMode);
        bundle.putFloat("KEY_TEMPERATURE_COOL_VALUE", coolTemperature);
        bundle.putFloat("KEY_TEMPERATURE_HEAT_VALUE", heatTemperature);
        bundle.putSerializable("KEY_GEOLOCATION_MODE", NaGeolocationModel.GeolocationMode.DUAL);
        return bundle;
    }

    void showSingleTemperatureDialog(Bundle bundle) {
        showDialog(NaGeolocationTempDialogSingleFragment.CLASS_NAME, bundle);
    }

    void showDualTemperatureDialog(Bundle bundle) {
        showDialog(NaGeolocationTempDialogDualFragment.CLASS_NAME, bundle);
    }

    @Override
    public void onArrivingRadiusChanged(int radius, NaGeolocationModel.Unit unit) {
        this.settingsModel.setArrivingRadius(radius, unit);
        updateArrivingRadiusText();
    }

    @Override
    public void onLeavingRadiusChanged(int radius, NaGeolocationModel.Unit unit) {
        this.settingsModel.setLeavingRadius(radius, unit);
        updateLeavingRadiusText();
    }

    @Override
    public void onGeolocationChanged() {
        // Reloads the geolocation data held by the settings model.
        this.settingsModel.refreshGeolocation();
    }

    /**
     * Must be implemented by the hosting activity; it handles back navigation for this screen.
     */
    public interface GeolocationHost {
        void navigateBack();
    }
}
