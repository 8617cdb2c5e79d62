/*
 * Shows the final leak sensor setup screen, whose done button forwards to an injected
 * LeakSetupDonePresenter. The host activity is cached in onAttach and used in onCreateView to
 * register this fragment as a BackPressListener, which relies on onAttach running before
 * onCreateView in the fragment lifecycle. The presenter comes from a LeakComponent built from the
 * activity's injector with FragmentModule and LeakModule. The host is told to hide every optional
 * toolbar button and show the done title.
 */
package uk.co.lantenex.hive.ui.leak.devicesetup;

import android.content.Context;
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
import uk.co.lantenex.hive.ui.host.BackPressListener;
import uk.co.lantenex.hive.ui.host.HostActivity;
import javax.inject.Inject;

public class LeakDeviceSetupDoneFragment extends BaseFragment implements BackPressListener {

    public static final String className = LeakDeviceSetupDoneFragment.class.getName();

    /**
     * Set in onAttach and read by registerHost; it holds the same activity getActivity returns.
     */
    private HostActivity host;


    @Override
    protected void injectComponent(Object component) {
        // Fails with ClassCastException unless the component passed in is the LeakComponent from
        // createComponent.
        inject((LeakComponent) component);
    }

    @Override
    protected Object buildComponent() {
        return createComponent();
    }

    public static LeakDeviceSetupDoneFragment newInstance() {
        return new LeakDeviceSetupDoneFragment();
    }

    protected LeakComponent createComponent() {
        return Injector2.from(getActivity()).plus(
                new FragmentModule(this),
                new LeakModule()
        );
    }

    protected void inject(LeakComponent component) {
        component.inject(this);
    }

    @Inject
    LeakSetupDonePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root's layout params are not taken from container.
        View view = inflater.inflate(R.layout.fragment_leak_device_setup_done, null);

        ButterKnife.bind(this, view);

        // Uses the host cached in onAttach, which the lifecycle has already run by this point.
        registerHost();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts without checking, so this fragment can only attach to a HostActivity; any other
        // activity makes this line throw ClassCastException.
        host = (HostActivity) getActivity();
    }

    @OnClick(R.id.doneBtn)
    void onDoneClick() {
        presenter.onDoneClicked();
    }

    private void registerHost() {
        // No instanceof check here, unlike the other setup steps; it depends on host having been
        // set in onAttach.
        host.register(this);
    }

    /**
     * All optional toolbar buttons are hidden; only the done button moves the user on.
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
        return R.string.leak_sensor_done_title;
    }

    @Override
    public boolean showsSkipButton() {
        return false;
    }
}
