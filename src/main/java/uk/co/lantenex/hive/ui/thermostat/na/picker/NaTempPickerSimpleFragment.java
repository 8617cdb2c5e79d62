/*
 * Shows a single temperature wheel that sets either the heating or the cooling target, whichever
 * isCooling() selects at the time. The base fragment's hooks fill the wheel's range and its
 * current value. A listener attached to the wheel while the view exists passes each change on
 * through notifyTemperatures, reporting a change on one side only.
 */
package uk.co.lantenex.hive.ui.thermostat.na.picker;

import android.os.Bundle;
import android.view.View;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.widgets.wheel.adapter.TempPickerAdapter;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;

/**
 * The temperature picker of a thermostat without a schedule: one wheel for its heating or cooling target, no boost.
 */
public class NaTempPickerSimpleFragment extends NaTempPickerFragment {

    /**
     * Reports only the active side. The state's verdict on the picked temperature goes into that
     * side's flag, and the other flag is always false. For example, in cooling the call is
     * notifyTemperatures(false, isCoolModifiedAt(t)).
     */
    private final TempWheelView.OnTempChangeListener wheelListener = index -> {
        float temperature = mTempPicker.getCurrentTemperature();
        if (isCooling()) {
            notifyTemperatures(false, state.isCoolModifiedAt(temperature));
        } else {
            notifyTemperatures(state.isHeatModifiedAt(temperature), false);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached after super.onViewCreated and removed in onDestroyView. The listener is
        // therefore only on the wheel for the life of the view, and it is not added twice when the
        // view is created again.
        mTempPicker.addOnTempChangeListener(wheelListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTempPicker.removeOnTempChangeListener(wheelListener);
    }

    @Override
    protected void setupAdapters() {
        // The wheel's range comes from the state. The cooling flag is passed along so the adapter
        // is set up for the active side.
        mTempPicker.setTempPickerAdapter(new TempPickerAdapter(state.getTemperatureRange()), isCooling());
    }

    @Override
    protected void loadTemperatures() {
        // Puts the wheel at the target of the active side first, then applies the control mode.
        mTempPicker.setTemperature(isCooling() ? state.getCoolingTargetTemperature() : state.getHeatingTargetTemperature());
        applyControlMode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_na_stat_simple;
    }
}
