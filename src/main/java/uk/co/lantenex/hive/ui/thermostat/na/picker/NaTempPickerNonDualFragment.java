/*
 * Drives a one-wheel picker that edits either the cooling or the heating target, chosen by whether
 * the state is in cool mode. It also shows a boost button that starts a boost through the state.
 * Each new wheel value is reported to the listener and saved. Boost events that arrive while the
 * fragment is resumed show the state's boost message.
 */
package uk.co.lantenex.hive.ui.thermostat.na.picker;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.LeakEvents;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.ui.widgets.DrawableTextView;
import uk.co.lantenex.hive.ui.widgets.wheel.adapter.TempPickerAdapter;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;

public class NaTempPickerNonDualFragment extends NaTempPickerFragment {
    @BindView(R.id.boostStartBtn)
    protected DrawableTextView mBoostStartBtn;

    private Boolean lastDualMode;
    TempWheelView.OnTempChangeListener wheelListener = new TempWheelView.OnTempChangeListener() {
        // Starts at -1, so the first callback notifies unless it reports -1. Repeats of the last
        // value are ignored.
        int lastTemperature = -1;

        @Override
        public void onTempChanged(int temperature) {
            if (lastTemperature != temperature) {
                if (isCooling()) {
                    // Only one flag can be true: the cooling flag in cool mode, otherwise the
                    // heating flag. Both are worked out from the wheel's current temperature.
                    notifyTemperatures(false, state.isCoolModifiedAt(mTempPicker.getCurrentTemperature()));
                } else {
                    notifyTemperatures(state.isHeatModifiedAt(mTempPicker.getCurrentTemperature()), false);
                }
            }
            lastTemperature = temperature;
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the removal in onDestroyView, so each view gets the listener once.
        mTempPicker.addOnTempChangeListener(wheelListener);
        updateBoostButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events reach onEvent only between onResume and onPause.
        EventBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTempPicker.removeOnTempChangeListener(wheelListener);
    }

    public void onEvent(LeakEvents.BoostEvent event) {
        ((BaseActivity) getActivity()).showMessage(state.getBoostMessage());
    }

    @Override
    protected void loadTemperatures() {
        if (isCooling()) {
            mTempPicker.setTemperature(state.getCoolingTargetTemperature());
        } else {
            mTempPicker.setTemperature(state.getHeatingTargetTemperature());
        }
        applyControlMode();
    }

    @Override
    protected void setupAdapters() {
        // lastDualMode holds the last isCooling value. The adapter is rebuilt only the first time
        // or when that value flips, e.g. from heat (false) to cool (true). A refresh in the same
        // mode keeps the adapter.
        if (lastDualMode == null || lastDualMode != isCooling()) {
            TempPickerAdapter tempPickerAdapter = new TempPickerAdapter(state.getTemperatureRange());
            mTempPicker.setTempPickerAdapter(tempPickerAdapter, isCooling());
            //Save out last dual mode to prevent recreating the adapter on every refresh.
            lastDualMode = isCooling();
        }
    }

    private void updateBoostButton() {
        // Cool mode picks the quick cool title and any other mode quick heat. The description is
        // set only in cool or heat mode.
        String boostTitle = getString(state.isCoolMode() ? R.string.quick_cool : R.string.quick_heat);
        mBoostStartBtn.setText(boostTitle.toLowerCase());
        mBoostStartBtn.setOnClickListener(view -> state.startBoost());
        if (state.isCoolMode()) {
            mBoostStartBtn.setContentDescription(getString(R.string.accessibility_hvac_cooling_boost_activate));
        } else if (state.isHeatMode()) {
            mBoostStartBtn.setContentDescription(getString(R.string.accessibility_hvac_heating_boost_activate));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_na_stat_non_dual;
    }
}
