/*
 * Drives a two-wheel picker that edits the cooling and heating targets together: the base wheel
 * holds cooling and a second wheel holds heating. A DualPickerController built over both wheels
 * calls onTemperaturesChanged. That method asks the state which targets differ from it, tells the
 * listener, and writes both picked values back. The overrides here fill both adapters, load both
 * targets, describe the heating wheel for accessibility and disable it in emergency heat.
 */
package uk.co.lantenex.hive.ui.thermostat.na.picker;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.widgets.wheel.adapter.TempPickerAdapter;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;

public class NaTempPickerDualFragment extends NaTempPickerFragment implements DualPickerController.DualPickerListener {
    @BindView(R.id.tempPicker2)
    protected TempWheelView heatingTempPicker;
    @BindView(R.id.tempPicker2Layout)
    protected FrameLayout heatingTempPickerLayout;
    private DualPickerController controller;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super has bound the views, so both wheels exist here. The controller is built
        // before the adapter setup that super posts for later.
        controller = new DualPickerController(heatingTempPicker, mTempPicker, this, state.getDualPickerConfig());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller is released with the view, since each onViewCreated builds a new one.
        controller.release();
    }

    @Override
    public void onTemperaturesChanged() {
        // Index 0 is passed as the heating flag and index 1 as the cooling flag, matching the
        // heating-then-cooling argument order.
        boolean[] temperature = state.getModifiedFlags(heatingTempPicker.getCurrentTemperature(), mTempPicker.getCurrentTemperature());
        notifyTemperatures(temperature[0], temperature[1]);
    }

    @Override
    protected void loadTemperatures() {
        mTempPicker.setTemperature(state.getCoolingTargetTemperature());
        heatingTempPicker.setTemperature(state.getHeatingTargetTemperature());
        applyControlMode();
    }

    @Override
    protected void setupAdapters() {
        TempPickerAdapter coolingTempPickerAdapter = new TempPickerAdapter(state.getCoolingRange());
        mTempPicker.setTempPickerAdapter(coolingTempPickerAdapter, true);
        TempPickerAdapter tempPickerAdapter = new TempPickerAdapter(state.getHeatingRange());
        heatingTempPicker.setTempPickerAdapter(tempPickerAdapter, false);
    }

    @Override
    protected void updateAccessibility() {
        super.updateAccessibility();
        ViewCompat.setImportantForAccessibility(heatingTempPicker, 2);
        heatingTempPickerLayout.setFocusable(true);
        heatingTempPickerLayout.setContentDescription(state.getHeatingDescription());
    }

    @Override
    public void refresh() {
        super.refresh();
        heatingTempPicker.setEnabled(!isEmergencyHeat());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_na_stat_dual;
    }

    @Override
    protected void saveTemperatures() {
        state.selectTemperatures(heatingTempPicker.getCurrentTemperature(), mTempPicker.getCurrentTemperature());
    }
}
