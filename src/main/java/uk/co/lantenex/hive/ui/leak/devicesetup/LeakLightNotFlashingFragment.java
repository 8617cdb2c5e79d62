/*
 * Shows the step for a sensor whose light is not flashing, where the user can carry on through
 * LeakOnboardingPresenter or open the page at HelpLauncher's help URL. It extends Fragment
 * directly, unlike the other setup steps, and injects itself from a LeakComponent in onCreate.
 * onCreateView binds the two buttons and wires their clicks by hand. The binding is released in
 * onDestroyView, and the remaining overrides hide navigation, progress and help in the host.
 */
package uk.co.lantenex.hive.ui.leak.devicesetup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.help.HelpLauncher;
import uk.co.lantenex.hive.ui.host.BackPressListener;
import uk.co.lantenex.hive.ui.host.HostActivity;
import uk.co.lantenex.hive.ui.leak.di.LeakModule;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingPresenter;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingStep;
import uk.co.lantenex.hive.ui.leak.wifisetup.WifiSetupFlags;

public class LeakLightNotFlashingFragment extends Fragment implements LeakOnboardingStep, BackPressListener {
    public static final String TAG = LeakLightNotFlashingFragment.class.getName();

    @Inject LeakOnboardingPresenter presenter;

    @BindView(R.id.next_button) View mNextButton;
    @BindView(R.id.need_help) View mHelpButton;
    private Unbinder unbinder;

    public static LeakLightNotFlashingFragment newInstance() {
        return new LeakLightNotFlashingFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be injected here, before onCreateView wires clicks that use it.
        Injector2.from(getActivity()).plus(new FragmentModule(this), new LeakModule()).inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View fragmentView = inflater.inflate(R.layout.fragment_leak_light_not_flashing, null);

        unbinder = ButterKnife.bind(this, fragmentView);
        // Next calls onAdvance directly, so the button and any other onAdvance caller take the
        // same path.
        mNextButton.setOnClickListener(v -> onAdvance());
        mHelpButton.setOnClickListener(v -> HelpLauncher.launch(getActivity(), HelpLauncher.getHelpUrl()));

        attachToHost();
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // Clears mNextButton and mHelpButton, so they must not be used after the view is
        // destroyed.
        unbinder.unbind();
        super.onDestroyView();
    }

    private void attachToHost() {
        if (getActivity() instanceof HostActivity) {
            ((HostActivity)getActivity()).registerBackPressListener(this);
        }
    }

    @Override
    public boolean onAdvance() {
        // Checked on every call instead of being stored, so each tap follows the flag's current
        // value.
        if (WifiSetupFlags.enabled) {
            presenter.onLightFlashing();
        } else {
            presenter.onLightNotFlashing();
        }
        // Always true, so this step never refuses to advance.
        return true;
    }

    @Override
    public boolean shouldShowNavigation() {
        return false;
    }

    @Override
    public boolean shouldShowProgress() {
        return false;
    }

    @Override
    public boolean shouldShowHelp() {
        return false;
    }

    @Override
    public int getTitleResId() {
        return R.string.leak_light_not_flashing;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }
}
