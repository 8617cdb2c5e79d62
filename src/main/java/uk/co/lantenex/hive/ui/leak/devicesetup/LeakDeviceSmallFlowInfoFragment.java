/*
 * Shows the low water flow alert step of leak sensor setup, where tapping Next tells the shared
 * LeakOnboardingPresenter that the flow was confirmed. getModel creates a LeakComponent, which
 * bindModel casts back and injects into. onCreateView inflates the alert layout, binds clicks and
 * registers with HostActivity as a back-press listener. The step hides navigation, progress and
 * help and shows the low water flow title. onAdvance reports that the step may advance, with no
 * further action.
 */
package uk.co.lantenex.hive.ui.leak.devicesetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.host.BackPressListener;
import uk.co.lantenex.hive.ui.host.HostActivity;
import uk.co.lantenex.hive.ui.leak.di.LeakComponent;
import uk.co.lantenex.hive.ui.leak.di.LeakModule;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingPresenter;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingStep;

public class LeakDeviceSmallFlowInfoFragment extends BaseFragment implements LeakOnboardingStep, BackPressListener {
    public static final String TAG = LeakDeviceSmallFlowInfoFragment.class.getName();

    @Inject
    LeakOnboardingPresenter presenter;

    @Override
    protected Object getModel() {
        return createComponent();
    }

    public static LeakDeviceSmallFlowInfoFragment newInstance() {
        return new LeakDeviceSmallFlowInfoFragment();
    }

    protected LeakComponent createComponent() {
        return Injector2.from(getActivity()).plus(new FragmentModule(this), new LeakModule());
    }

    protected void injectInto(LeakComponent leakComponent) {
        leakComponent.inject(this);
    }

    @Override
    protected void bindModel(Object component) {
        injectInto((LeakComponent)component);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated against the container without attaching, so the container's layout params apply
        // while the fragment manager adds the view itself.
        final View fragmentView = inflater.inflate(R.layout.fragment_leak_device_small_flow_alert, container, false);
        ButterKnife.bind(this, fragmentView);
        attachToHost();
        return fragmentView;
    }

    @OnClick(R.id.next_button)
    void onNextClick() {
        // Passes true; this screen offers only the confirming path.
        presenter.onFlowConfirmed(true);
    }
    private void attachToHost() {
        // Only a HostActivity receives the registration; otherwise no back-press listener is
        // added.
        if (getActivity() instanceof HostActivity) {
            ((HostActivity)getActivity()).registerBackPressListener(this);
        }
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
        return R.string.leak_low_water_flow_title;
    }

    @Override
    public boolean onAdvance() {
        // Returns true without calling the presenter, unlike onNextClick.
        return true;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }
}
