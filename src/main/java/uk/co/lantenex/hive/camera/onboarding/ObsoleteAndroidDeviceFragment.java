/*
 * Shows a screen with a single exit button that closes the host activity; newInstance creates it
 * with no arguments.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;

public class ObsoleteAndroidDeviceFragment extends android.support.v4.app.Fragment {
    public  static final String TAG = "uk.co.lantenex.hive.camera.onboarding.ObsoleteAndroidDeviceFragment";

    @BindView(R.id.exit_button) Button mExitButton;

    public static ObsoleteAndroidDeviceFragment newInstance() {
        ObsoleteAndroidDeviceFragment fragment = new ObsoleteAndroidDeviceFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_hivecam_obsolete_android, container, false);
        ButterKnife.bind(this, view);

        mExitButton.setOnClickListener(v -> {
            // Finishes the whole activity rather than popping this fragment.
            getActivity().finish();
        });

        return view;
    }
}
