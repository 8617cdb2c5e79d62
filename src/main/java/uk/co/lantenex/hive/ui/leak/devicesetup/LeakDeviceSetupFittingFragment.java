/*
 * Shows the fitting step of leak sensor setup, where done calls onFittingDone and need help calls
 * showFittingHelp on an injected LeakOnboardingPresenter. Injection uses a LeakComponent built
 * from the activity's injector with FragmentModule and LeakModule, through the base class's
 * buildComponent and injectComponent hooks. Inside a HostActivity the fragment registers itself as
 * a BackPressListener and requests a toolbar with no close, back, help or skip button and the
 * fitting instructions title.
 */
package uk.co.lantenex.hive.ui.leak.devicesetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.di.BaseFragment;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.leak.di.LeakComponent;
import uk.co.lantenex.hive.ui.leak.di.LeakModule;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingPresenter;
import uk.co.lantenex.hive.ui.host.BackPressListener;
import uk.co.lantenex.hive.ui.host.HostActivity;
import javax.inject.Inject;

public class LeakDeviceSetupFittingFragment extends BaseFragment implements BackPressListener {

    public static final String className = LeakDeviceSetupFittingFragment.class.getName();


    @Override
    protected void injectComponent(Object component) {
        // Throws ClassCastException unless the component is the LeakComponent from
        // createComponent.
        inject((LeakComponent) component);
    }

    @Override
    protected Object buildComponent() {
        return createComponent();
    }

    public static LeakDeviceSetupFittingFragment newInstance() {
        return new LeakDeviceSetupFittingFragment();
    }

    protected LeakComponent createComponent() {
        // Extends the activity-level injector with this fragment's module and a fresh LeakModule.
        return Injector2.from(getActivity()).plus(
                new FragmentModule(this),
                new LeakModule()
        );
    }

    protected void inject(LeakComponent component) {
        component.inject(this);
    }

    @Inject
    LeakOnboardingPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so container does not supply the root's layout params.
        View view = inflater.inflate(R.layout.fragment_leak_device_setup_fitting, null);

        // Binding attaches the doneBtn and need_help handlers below; this step has a done button
        // where the earlier steps have next.
        ButterKnife.bind(this, view);

        registerHost();

        return view;
    }

    @OnClick(R.id.doneBtn)
    void onDoneClick() {
        // Ends the fitting steps; what follows is decided by the presenter.
        presenter.onFittingDone();
    }

    @OnClick(R.id.need_help)
    void onNeedHelpClick() {
        presenter.showFittingHelp();
    }

    private void registerHost() {
        // Outside a HostActivity registration is skipped and no error is raised.
        if (getActivity() instanceof HostActivity) {
            ((HostActivity) getActivity()).register(this);
        }
    }

    /**
     * Every optional toolbar button is hidden, leaving done and need help as the on-screen
     * actions.
     */
    @Override
    public boolean showsCloseButton() {
        return false;
    }

    @Override
    public boolean showsBackArrow() {
        return false;
    }

    @Override
    public boolean showsHelpButton() {
        return false;
    }

    @Override
    public int getTitleRes() {
        return R.string.leak_fitting_instructions;
    }

    @Override
    public boolean showsSkipButton() {
        return false;
    }
}
