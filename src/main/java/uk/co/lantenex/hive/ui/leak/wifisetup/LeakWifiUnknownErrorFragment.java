/*
 * Error step of the Wi-Fi journey for a failure with no known cause. It shows the message passed
 * to newInstance, if any, in place of the layout's subhead. Try again and back each build a new
 * onboarding presenter on the host activity: try again restarts the Wi-Fi set-up and back leaves
 * it. Both return true, so the host takes no further action.
 */
package uk.co.lantenex.hive.ui.leak.wifisetup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingPresenter;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingStep;

/**
 * The leak sensor could not join the home network for a reason the app cannot name: the user starts the Wi-Fi
 * set-up again.
 */
public class LeakWifiUnknownErrorFragment extends Fragment implements LeakOnboardingStep {

    /**
     * Argument key for the optional message.
     */
    private static final String MESSAGE_KEY = "LEAK_ERROR_MESSAGE";

    View mTryAgainButton;

    private Unbinder unbinder;

    public static LeakWifiUnknownErrorFragment newInstance(String message) {
        Bundle args = new Bundle();
        args.putString(MESSAGE_KEY, message);
        LeakWifiUnknownErrorFragment fragment = new LeakWifiUnknownErrorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leak_wifi_unknown_error, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, view);
        TextView message = view.findViewById(R.id.text_subhead);
        // Missing arguments or a null message keep the layout's default subhead.
        String reason = getArguments() != null ? getArguments().getString(MESSAGE_KEY) : null;
        if (reason != null) {
            message.setText(reason);
        }
        // The button runs the same path as the host's advance.
        mTryAgainButton.setOnClickListener(v -> onAdvance());
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public boolean onAdvance() {
        // A new presenter on each call; nothing is kept between clicks.
        new LeakOnboardingPresenter(getActivity()).startWifiSetup();
        return true;
    }

    @Override
    public boolean handleBackPressed() {
        // Back leaves the Wi-Fi set-up instead of returning to the previous step.
        new LeakOnboardingPresenter(getActivity()).exitWifiSetup();
        return true;
    }
}
