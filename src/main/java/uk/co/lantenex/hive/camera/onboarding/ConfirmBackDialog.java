/*
 * Shows a confirmation dialog where confirming posts an exit-setup event on the event bus and
 * declining just closes it.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.CameraSetupEvents;
import uk.co.lantenex.hive.eventbus.core.EventBus;

/**
 * Asks before leaving the set-up while the phone is paired with the camera.
 */
public class ConfirmBackDialog extends DialogFragment {

    /**
     * Class-name tag the host can use to add this dialog to the fragment manager and find it again
     * later.
     */
    public static final String TAG = ConfirmBackDialog.class.getName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The ExitSetupEvent is posted with false; the negative button has no listener, so
        // cancelling only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.hivecam_setup_exit_title)
                .setMessage(R.string.hivecam_setup_exit_message)
                .setPositiveButton(R.string.hivecam_setup_exit_positive,
                        (dialog, which) -> EventBus.post(new CameraSetupEvents.ExitSetupEvent(false)))
                .setNegativeButton(R.string.hivecam_setup_exit_negative, null)
                .create();
    }
}
