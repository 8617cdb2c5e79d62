/*
 * Shows the chosen SSID as the dialog title; confirming posts a ShowWifiPasswordEvent with that
 * SSID, and cancelling only dismisses.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.core.EventBus;

/**
 * Confirms the Wi-Fi network chosen for the camera before asking for its password.
 */
public class WifiSelectFragment extends DialogFragment {

    public static final String TAG = WifiSelectFragment.class.getName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Needs arguments carrying KEY_SSID: null arguments throw here, and a missing key leaves
        // both the title and the SSID in the event null.
        final String ssid = getArguments().getString("KEY_SSID");
        return new AlertDialog.Builder(getActivity())
                .setTitle(ssid)
                .setMessage(R.string.hivecam_wifi_select_message)
                .setPositiveButton(R.string.hivecam_wifi_select_positive,
                        (dialog, which) -> EventBus.post(new CameraWifiEvents.ShowWifiPasswordEvent(ssid)))
                .setNegativeButton(R.string.hivecam_wifi_select_negative, null)
                .create();
    }
}
