/*
 * Offers a fixed list of boost lengths in a NumberPicker inside an alert dialog, and on save
 * applies the chosen length to the device whose id newInstance stored in the arguments. onAttach
 * injects the thermostat repository before the dialog is built. onCreateDialog turns each length
 * into a label, and the picker's value is an index into DURATIONS_MINUTES. setDuration sends the
 * length to the thermostat repository if the node is a thermostat, and otherwise to the boost
 * features.
 */
package uk.co.lantenex.hive.ui.base.boost;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.NumberPicker;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.model.thermostat.ThermostatRepository;

/**
 * Sets how long a device (heating zone, hot water, heat/cool thermostat) stays boosted, from now.
 */
public class BoostTimerDialog extends DialogFragment {

    public static final String TAG = BoostTimerDialog.class.getName();
    /**
     * The picker's values are indexes into this array, so its order is the order shown; index 1,
     * the default, is 60 minutes.
     */
    static final int[] DURATIONS_MINUTES = {30, 60, 120, 180, 240, 300, 360};
    private static final String NODE_ID = "NODE_ID";

    NumberPicker durationPicker;

    @Inject
    ThermostatRepository thermostats;

    public static BoostTimerDialog newInstance(String nodeId) {
        BoostTimerDialog dialog = new BoostTimerDialog();
        Bundle arguments = new Bundle();
        arguments.putString(NODE_ID, nodeId);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection has to happen here, before the save button can call setDuration, which reads
        // thermostats.
        Injector2.from(context).plus(new FragmentModule(this)).inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[DURATIONS_MINUTES.length];
        for (int i = 0; i < labels.length; i++) {
            int minutes = DURATIONS_MINUTES[i];
            // Under an hour the label shows minutes, for example 30. Otherwise the hours plural
            // gets minutes / 60, so 120 gives 2 and 360 gives 6; each entry from 60 upward is a
            // whole number of hours, so nothing is lost to division.
            labels[i] = minutes < 60
                    ? getString(R.string.boost_duration_minutes, minutes)
                    : getResources().getQuantityString(R.plurals.boost_duration_hours, minutes / 60, minutes / 60);
        }
        durationPicker = new NumberPicker(getContext());
        durationPicker.setMinValue(0);
        // With seven entries the picker runs from 0 to 6.
        durationPicker.setMaxValue(labels.length - 1);
        durationPicker.setDisplayedValues(labels);
        durationPicker.setValue(1);
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.boost_duration_title)
                .setView(durationPicker)
                .setPositiveButton(R.string.save, (dialog, which) -> setDuration())
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create();
    }

    void setDuration() {
        String nodeId = getArguments().getString(NODE_ID);
        // The picker value is an index, so 2 gives 120 minutes.
        int minutes = DURATIONS_MINUTES[durationPicker.getValue()];
        if (thermostats.isThermostat(nodeId)) {
            thermostats.setBoostDuration(nodeId, minutes);
        } else {
            DeviceFeatures.getBoostFeatures().setBoostDuration(nodeId, minutes);
        }
    }
}
