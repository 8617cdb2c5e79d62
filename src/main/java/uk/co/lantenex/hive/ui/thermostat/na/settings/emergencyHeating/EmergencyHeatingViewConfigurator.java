/*
 * Drives an on/off emergency-heating radio group and reports user choices to a listener. Turning
 * it on is accepted only while the last value given to setTemperature is under 25; otherwise the
 * group is flipped back to off and onEmergencyRejected is reported instead. Changes made from
 * code, through setSelection or that rejection path, put a one-shot suppress tag on the button so
 * the group listener swallows the event they cause. bindView must run before setSelection, and
 * setListener before the user touches the group.
 */
package uk.co.lantenex.hive.ui.thermostat.na.settings.emergencyHeating;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.ViewConfigurator;

public class EmergencyHeatingViewConfigurator implements ViewConfigurator {
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;

    @BindView(R.id.btn_eh_on)
    RadioButton mEmergencyHeatingOn;
    @BindView(R.id.btn_eh_off)
    RadioButton mEmergencyHeatingOff;

    private EmergencyHeatingListener listener;

    /**
     * Starts at 0, so until setTemperature is called any request to turn on is accepted.
     */
    private float temperature;

    @Override
    public ViewConfigurator attachView(View view) {
        return bindView(view);
    }

    public EmergencyHeatingViewConfigurator bindView(View view) {
        ButterKnife.bind(this, view);
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            final RadioButton button = (RadioButton) group.findViewById(checkedId);
            // The tag is cleared as it is read, so only the one change caused by code is skipped.
            if (Boolean.TRUE.equals(button.getTag(R.id.suppress_next_on_checked_to_true_change))) {
                button.setTag(R.id.suppress_next_on_checked_to_true_change, null);
                return;
            }
            switch (checkedId) {
                case R.id.btn_eh_off:
                    listener.onEmergencyOff();
                    break;
                case R.id.btn_eh_on:
                    if (isTemperatureBelowLimit()) {
                        listener.onEmergencyOn();
                    } else {
                        mEmergencyHeatingOn.setChecked(false);
                        // Disable listener that would be triggered in a second if we turned EH Off
                        mEmergencyHeatingOff.setTag(R.id.suppress_next_on_checked_to_true_change, true);
                        mEmergencyHeatingOff.setChecked(true);
                        listener.onEmergencyRejected();
                    }
                    break;
            }
        });
        return this;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public enum EmergencyHeatingSelection { ON, OFF }

    public void setSelection(EmergencyHeatingSelection selection) {
        final RadioButton setButton;
        switch (selection) {
            case ON:
                setButton = mEmergencyHeatingOn;
                break;
            case OFF:
                setButton = mEmergencyHeatingOff;
                break;
            default:
                throw new RuntimeException("Unknown selection: " + selection);
        }
        // Tag only when the check will really change; an already checked button fires no event, so
        // a tag set here would linger and swallow the next user choice.
        if (!setButton.isChecked()) {
            setButton.setTag(R.id.suppress_next_on_checked_to_true_change, true);
            setButton.setChecked(true);
        }
    }

    public void setListener(EmergencyHeatingListener listener) {
        this.listener = listener;
    }

    private boolean isTemperatureBelowLimit() {
        // Strict comparison: 24.9 turns heating on, 25.0 is rejected.
        return temperature < 25;
    }

    public interface EmergencyHeatingListener {
        void onEmergencyOn();
        void onEmergencyOff();
        void onEmergencyRejected();
    }
}
