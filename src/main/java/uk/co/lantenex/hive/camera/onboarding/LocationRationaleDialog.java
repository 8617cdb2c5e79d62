/*
 * Shows a dialog explaining the location need: OK asks the system for fine location permission
 * again, and Cancel only closes the dialog.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import uk.co.lantenex.hive.R;

/**
 * Explains why the camera set-up needs the location permission, then asks for it again.
 */
public class LocationRationaleDialog extends DialogFragment {

    public static final String TAG = LocationRationaleDialog.class.getName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The answer arrives in the activity's onRequestPermissionsResult with request code 102,
        // so any handler there must test for the same number; getActivity() is read only when the
        // button is tapped.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.hivecam_location_title)
                .setMessage(R.string.hivecam_location_rationale)
                .setPositiveButton(R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 102))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
