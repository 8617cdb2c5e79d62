/*
 * Runs the get-started step of leak sensor setup, where the user either moves on to connecting the
 * sensor or goes to the not-flashing screen, both through LeakSetupNavigator. Connecting needs
 * fine location permission. If it is granted and no rationale is pending, the navigator goes
 * straight to the connect screen; otherwise the permission is requested. getModel builds a
 * LeakComponent that bindModel injects, onCreateView binds clicks and registers with HostActivity
 * for back presses, and onAdvance tells LeakOnboardingPresenter that setup has started.
 */
package uk.co.lantenex.hive.ui.leak.devicesetup;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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
import uk.co.lantenex.hive.ui.SnackbarHelper;
import uk.co.lantenex.hive.ui.host.BackPressListener;
import uk.co.lantenex.hive.ui.host.HostActivity;
import uk.co.lantenex.hive.ui.leak.di.LeakComponent;
import uk.co.lantenex.hive.ui.leak.di.LeakModule;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingPresenter;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingStep;
import uk.co.lantenex.hive.utils.LocationPermissionUtils;

public class LeakGetStartedFragment extends BaseFragment implements LeakOnboardingStep, BackPressListener {
    public static final String TAG = LeakGetStartedFragment.class.getName();

    @Inject LeakSetupNavigator navigator;
    @Inject SnackbarHelper helper;

    @Inject LeakOnboardingPresenter presenter;

    @Override
    protected Object getModel() {
        return createComponent();
    }

    public static LeakGetStartedFragment newInstance() {
        return new LeakGetStartedFragment();
    }

    public Context getAppContext() {
        // Requires the fragment to be attached, since getActivity is used directly.
        return getActivity().getApplicationContext();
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
        final View fragmentView = inflater.inflate(R.layout.fragment_leak_onboard, container, false);
        ButterKnife.bind(this, fragmentView);
        attachToHost();
        return fragmentView;
    }

    @OnClick(R.id.connectBtn)
    public void onConnectClicked() {

        // Both conditions must hold: permission granted and no rationale to show. For example,
        // permission granted with a rationale pending still leads to requestLocationPermission.
        if (LocationPermissionUtils.hasLocationPermission(getAppContext()) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            navigator.goToConnect();
            return;
        }
        requestLocationPermission();
    }

    public void requestLocationPermission() {
        // The request goes through the activity, so the result arrives in the activity's
        // onRequestPermissionsResult with the request code given here. Nothing in this fragment
        // navigates afterwards.
        ActivityCompat.requestPermissions(getActivity(),
                new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                5);
    }

    @OnClick(R.id.leak_started_not_flashing)
    public void onLightNotFlashingClicked() {
        navigator.goToLightNotFlashing();
    }

    private void attachToHost() {
        if (getActivity() instanceof HostActivity) {
            ((HostActivity)getActivity()).registerBackPressListener(this);
        }
    }

    @Override
    public boolean onAdvance() {
        // Returns true after notifying the presenter, so this step never blocks advancing.
        presenter.onGetStarted();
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
        return R.string.leak_started_title;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

}
