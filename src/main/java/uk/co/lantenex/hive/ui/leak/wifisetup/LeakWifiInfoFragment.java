/*
 * Introduces Wi-Fi setup for the leak sensor and starts the onboarding flow when the next button
 * is tapped. The layout is inflated and bound in onCreateView, the fragment is registered with a
 * HostActivity when it has one, and the click listener is set in onViewCreated. The shows* methods
 * and getTitleResId describe the host's toolbar for this screen.
 */
package uk.co.lantenex.hive.ui.leak.wifisetup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.host.BackPressListener;
import uk.co.lantenex.hive.ui.host.HostActivity;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingPresenter;

public class LeakWifiInfoFragment extends Fragment implements BackPressListener {
    public static final String TAG = LeakWifiInfoFragment.class.getName();

    @BindView(R.id.next_button)
    View nextButton;

    public static LeakWifiInfoFragment newInstance() {
        return new LeakWifiInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View layout = inflater.inflate(R.layout.fragment_leak_wifi_intro, null);
        // The Unbinder that bind returns is not kept, so the bound field is never cleared by this
        // fragment.
        ButterKnife.bind(this, layout);
        registerScreen();
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding again here sets nextButton from the view passed in, just before the listener is
        // attached to it.
        ButterKnife.bind(this, view);
        nextButton.setOnClickListener(v -> startOnboarding());
    }

    private void startOnboarding() {
        // No navigator is injected here; a new LeakOnboardingPresenter is built from the current
        // activity on each tap.
        new LeakOnboardingPresenter(getActivity()).startWifiSetup();
    }

    private void registerScreen() {
        // Any other activity type gets no registration, and the toolbar settings below are then
        // not passed to a host.
        if (getActivity() instanceof HostActivity) {
            ((HostActivity) getActivity()).attachScreen(this);
        }
    }

    @Override
    public boolean showsBackButton() {
        return false;
    }

    @Override
    public boolean showsCloseButton() {
        return false;
    }

    @Override
    public boolean showsHelpButton() {
        return false;
    }

    @Override
    public int getTitleResId() {
        return R.string.leak_started_title;
    }

    @Override
    public boolean showsMenu() {
        return false;
    }
}
