/*
 * Shows the camera-not-responding screen. Its one button sends the user back through the hosting
 * activity's retry path, which CameraOnboardingActivity implements as a reset of the setup flow.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;

public class CameraNotRespondingFragment extends Fragment {
    public static final String TAG = CameraNotRespondingFragment.class.getName();
    @BindView(R.id.start_again_button)
    Button mStartAgainButton;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is inflated with attachToRoot set to false because the fragment manager
        // attaches it to the container.
        View v = inflater.inflate(R.layout.fragment_hivecam_camera_not_responding, container, false);

        // Binding must come before the listener below, because mStartAgainButton stays null until
        // this call fills it.
        ButterKnife.bind(this, v);

        // The cast requires the hosting activity to implement OnboardingHost. Any other activity
        // would throw ClassCastException when the button is clicked.
        mStartAgainButton.setOnClickListener(view -> ((OnboardingHost) getActivity()).onRetry());

        return v;
    }
}
