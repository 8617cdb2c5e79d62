/*
 * A dialog that cannot be cancelled and asks the user to confirm turning emergency heating on.
 * Either button sends the choice to the target fragment, but only if that fragment implements
 * Listener. It is opened with showDialog, which uses the class name as the fragment tag.
 */
package uk.co.lantenex.hive.ui.thermostat.na.settings.emergencyHeating;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import uk.co.lantenex.hive.R;

/**
 * Asks to confirm switching emergency heating on; the screen that opened it (its target fragment, a
 * {@link Listener}) hears the answer.
 */
public class EmergencyHeatingDialog extends DialogFragment {

    /**
     * The fragment tag; it can be used to find a dialog that is already showing.
     */
    public static final String TAG = EmergencyHeatingDialog.class.getName();

    public static EmergencyHeatingDialog newInstance() {
        return new EmergencyHeatingDialog();
    }

    public void showDialog(FragmentManager manager) {
        show(manager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back and outside taps do not close the dialog, so it is only dismissed through one of
        // the two buttons, each of which sends an answer.
        setCancelable(false);
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.na_settings_emergency_heating_title)
                .setMessage(R.string.emergency_heating_confirm_message)
                .setPositiveButton(R.string.emergency_heating_turn_on, (dialog, which) -> notifyListener(true))
                .setNegativeButton(R.string.cancel, (dialog, which) -> notifyListener(false))
                .create();
    }

    private void notifyListener(boolean on) {
        // If no target fragment was set, or it does not implement Listener, the answer is dropped
        // without any error.
        if (getTargetFragment() instanceof Listener) {
            ((Listener) getTargetFragment()).onEmergencyHeatingChanged(on);
        }
    }

    /**
     * The screen that opened the dialog.
     */
    public interface Listener {

        void onEmergencyHeatingChanged(boolean on);
    }
}
