/*
 * Shows a dialog about the location setting; its button posts an event asking the host to open the
 * app's system settings, and Cancel only dismisses it.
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
 * Sends the user to the app's system settings to allow location, which the camera Wi-Fi set-up needs.
 */
public class LocationSettingsDialog extends DialogFragment {

    public static final String TAG = LocationSettingsDialog.class.getName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog opens nothing itself: a subscriber to OpenAppSettingsEvent on the event bus
        // must do that, and the alert dialog closes after any button press.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.hivecam_location_title)
                .setMessage(R.string.hivecam_location_settings_message)
                .setPositiveButton(R.string.hivecam_location_settings_button,
                        (dialog, which) -> EventBus.post(new CameraSetupEvents.OpenAppSettingsEvent()))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
