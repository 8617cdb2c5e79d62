/*
 * First screen for changing a leak sensor's Wi-Fi. It checks location permission before asking the
 * presenter to connect, and it routes the not-flashing help button to the presenter. The presenter
 * is built around a new onboarding presenter for the activity. When hosted by a HostActivity, the
 * fragment registers itself as the back press listener. The remaining overrides return fixed
 * values for the host's title, navigation, progress, help and back settings.
 */
package uk.co.lantenex.hive.ui.leak.settings;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingPresenter;
import uk.co.lantenex.hive.ui.host.BackPressListener;
import uk.co.lantenex.hive.ui.host.HostActivity;
import uk.co.lantenex.hive.utils.LocationPermissionUtils;

public class LeakSettingsChangeWifiFragment extends HiveBaseFragment implements LeakSettingsWifiPresenter.ViewContract, BackPressListener {

    public static final String TAG = LeakSettingsChangeWifiFragment.class.getName();

    /**
     * Sets no arguments; the fragment reads none.
     */
    public static LeakSettingsChangeWifiFragment newInstance(){
        return new LeakSettingsChangeWifiFragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildWifiPresenter();
    }

    protected LeakSettingsWifiPresenter buildWifiPresenter() {
        // A fresh onboarding presenter is created for the activity each time this is called.
        return LeakSettingsWifiPresenter.create(this, new LeakOnboardingPresenter(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_leak_change_wifi_start, null);
        ButterKnife.bind(this, rootView);
        // Registration happens on each view creation.
        registerListener();
        return rootView;
    }

    @OnClick(R.id.connect)
    public void onConnectClicked() {
        // Connect runs only when the permission is held and no rationale is due; otherwise the
        // permission is requested and connect is not called from this method.
        if (!LocationPermissionUtils.hasLocationPermission(getAppContext()) || android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocationPermission();
        } else {
            ((LeakSettingsWifiPresenter) presenter).connect();
        }
    }

    public void requestLocationPermission() {
        // The request goes through the activity, so the result arrives in the activity's
        // onRequestPermissionsResult with request code 5, not in this fragment.
        android.support.v4.app.ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5);
    }

    @OnClick(R.id.not_flashing_button)
    public void onLightNotFlashingClicked() {
        ((LeakSettingsWifiPresenter) presenter).showNotFlashingHelp();
    }

    @Override
    public int getTitleResId() {
        return R.string.leak_change_wifi_title;
    }

    @Override
    public boolean isNavigationHidden() {
        return false;
    }

    @Override
    public boolean showsProgress() {
        return false;
    }

    @Override
    public boolean showsHelp() {
        return false;
    }

    @Override
    public String getDeviceName() {
        return "Create account";
    }

    @Override
    public String getStatusMessage() {
        return null;
    }

    @Override
    public boolean allowsBack() {
        return false;
    }

    private void registerListener() {
        // Any other host gets no back press listener from this fragment.
        if (getActivity() instanceof HostActivity) {
            ((HostActivity) getActivity()).setBackPressListener(this);
        }
    }
}
