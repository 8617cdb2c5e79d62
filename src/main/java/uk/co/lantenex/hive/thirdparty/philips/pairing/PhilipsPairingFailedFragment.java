/*
 * Shows the pairing-failed screen and wires its two buttons: one sends the hosting activity back
 * to the bridge search, the other finishes the activity.
 */
package uk.co.lantenex.hive.thirdparty.philips.pairing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.lantenex.hive.R;

/**
 * Pairing with the bridge failed: the user can start again from the search or leave the journey.
 */
public class PhilipsPairingFailedFragment extends Fragment {

    public static PhilipsPairingFailedFragment newInstance() {
        return new PhilipsPairingFailedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_philips_pairing_failed, container, false);
        // The cast needs the fragment to be hosted by PhilipsHubPairingActivity; any other host
        // throws a ClassCastException on the click.
        view.findViewById(R.id.try_again_button).setOnClickListener(
                v -> ((PhilipsHubPairingActivity) getActivity()).showPairingSearch());
        view.findViewById(R.id.cancel_button).setOnClickListener(v -> getActivity().finish());
        return view;
    }
}
