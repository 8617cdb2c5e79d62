/*
 * Inflates the reconnect screen and wires its button to post a retry-pairing event; the fragment
 * holds no state.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.core.EventBus;

/**
 * Shown when the Bluetooth link to the camera was lost: offers to pair again.
 */
public class ReconnectFragment extends Fragment {

    public static final String TAG = ReconnectFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hivecam_reconnect, container, false);
        // The fragment does not pair again itself; a subscriber to RetryPairingEvent on the event
        // bus must restart pairing.
        view.findViewById(R.id.hivecam_reconnect_button)
                .setOnClickListener(v -> EventBus.post(new CameraWifiEvents.RetryPairingEvent()));
        return view;
    }
}
