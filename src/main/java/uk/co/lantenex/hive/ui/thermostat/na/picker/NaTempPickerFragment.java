/*
 * Base for the thermostat picker screens. It injects a ThermostatState, inflates a subclass layout
 * into the root view and binds the views. Once the wheel has been laid out, the subclass builds
 * adapters and loads targets from the state. The listener given to setListener hears which targets
 * are modified and the control mode, both when the mode is applied and whenever a picked value is
 * saved. refresh reruns the whole setup after the state changes.
 */
package uk.co.lantenex.hive.ui.thermostat.na.picker;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.base.component.FragmentComponent;
import uk.co.lantenex.hive.injection.modules.ApiModule;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.thermostat.na.ThermostatState;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;

public abstract class NaTempPickerFragment extends BaseFragment {
    @BindView(R.id.tempPicker)
    TempWheelView mTempPicker;
    @BindView(R.id.tempPickerLayout)
    protected FrameLayout mTempPickerLayout;
    NaTempPickerFragment.TempControlListener listener;
    @javax.inject.Inject
    ThermostatState state;

    @Override
    protected void injectDependencies(Object component) {
        injectInto((FragmentComponent) component);
    }

    @Override
    protected Object createComponentObject() {
        return buildComponent();
    }

    protected FragmentComponent buildComponent() {
        // Builds the component from the activity's injector with fragment, controller and API
        // modules. injectInto then fills the state field.
        return Injector2.from(getActivity()).createFragmentComponent(new FragmentModule(this), new ControllerModule(this), new ApiModule());
    }

    protected void injectInto(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a non-null root attaches the subclass layout to the root from
        // BaseFragment and returns that root.
        return inflater.inflate(getLayoutId(), rootView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the post below, since the runnable and updateAccessibility both
        // use the bound views.
        ButterKnife.bind(NaTempPickerFragment.this, view);

        mTempPicker.post(() -> {
                    // The runnable runs later on the UI thread, and the fragment may be detached
                    // by then; in that case adapters and temperatures are skipped.
                    if (isAdded()) {
                        setupAdapters();
                        loadTemperatures();
                    }
                }
        );
        updateAccessibility();
    }

    boolean isCooling() {
        return state.isCoolMode();
    }

    boolean isHeating() {
        return state.isHeatMode();
    }

    boolean isEmergencyHeat() {
        return state.isEmergencyHeatMode();
    }

    boolean isBothActive() {
        return state.isDualMode();
    }

    public void refresh() {
        // loadTemperatures ends by calling applyControlMode too, so the listener hears the mode
        // again once the wheels hold the state's targets.
        applyControlMode();
        setupAdapters();
        updateAccessibility();
        loadTemperatures();
        mTempPicker.setEnabled(!isEmergencyHeat());

        if (isEmergencyHeat()) {
            mTempPicker.setContentDescription("Emergency heat in use");
        }
    }

    protected void applyControlMode() {
        // Only the first matching branch notifies. Emergency heat always reports heat true, cool
        // false and HEAT, and if no mode matches the listener isn't called. The listener must be
        // set before this runs, or a NullPointerException follows.
        if (isEmergencyHeat()) {
            listener.onTemperaturesSelected(true, false, HeatingCoolController.ControlMode.HEAT);
        } else if (isCooling()) {
            listener.onTemperaturesSelected(false, state.isCoolModified(), state.getControlMode());
        } else if (isHeating()) {
            listener.onTemperaturesSelected(state.isHeatModified(), false, state.getControlMode());
        } else if (isBothActive()) {
            listener.onTemperaturesSelected(state.isHeatModified(), state.isCoolModified(), state.getControlMode());
        }
    }

    protected void notifyTemperatures(boolean heat, boolean cool) {
        listener.onTemperaturesSelected(heat, cool, state.getControlMode());
        saveTemperatures();
    }

    /**
     * Hands the temperature the user picked to the thermostat.
     */
    protected void saveTemperatures() {
        state.selectTemperature(mTempPicker.getCurrentTemperature());
    }

    protected void updateAccessibility() {
        // the picker layout, not the wheel, takes accessibility focus
        ViewCompat.setImportantForAccessibility(mTempPicker, 2);
        if (!state.isEmergencyHeatMode()) {
            mTempPickerLayout.setFocusable(true);
            // Dual mode gives this layout the cooling description, and the dual subclass describes
            // the heating wheel. In emergency heat the layout is neither made focusable nor
            // described.
            if (isBothActive()) {
                mTempPickerLayout.setContentDescription(state.getCoolingDescription());
            } else if (isCooling()) {
                mTempPickerLayout.setContentDescription(state.getCoolingDescription());
            } else {
                mTempPickerLayout.setContentDescription(state.getHeatingDescription());
            }
        }
    }

    public void setListener(NaTempPickerFragment.TempControlListener l) {
        listener = l;
    }

    protected abstract void setupAdapters();

    protected abstract int getLayoutId();

    protected abstract void loadTemperatures();

    public interface TempControlListener {
        /**
         * Implementers need only updateStatus, which this default calls with the same arguments.
         */
        default void onTemperaturesSelected(boolean heat, boolean cool, HeatingCoolController.ControlMode controlMode) {
            updateStatus(heat, cool, controlMode);
        }

        /**
         * Shows whether the thermostat heats or cools to reach the temperatures picked.
         */
        void updateStatus(boolean heating, boolean cooling, HeatingCoolController.ControlMode mode);
    }
}
