/*
 * Shows progress while the leak sensor joins the network and hands each outcome to the onboarding
 * navigator. newInstance stores whether the Wi-Fi is being changed in the arguments; onStart reads
 * that flag and attaches WifiConnectingPresenter, and onStop detaches it. The presenter queries
 * this view for the current SSID and network connectivity, then calls showConnecting,
 * showConnected or one of the failure callbacks. Each failure is forwarded to
 * LeakOnboardingPresenter, and the next button shown after success finishes Wi-Fi setup.
 */
package uk.co.lantenex.hive.ui.leak.wifisetup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.annimon.stream.Optional;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.host.BackPressListener;
import uk.co.lantenex.hive.ui.host.HostActivity;
import uk.co.lantenex.hive.ui.leak.di.LeakModule;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingPresenter;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingStep;
import javax.inject.Inject;

public class LeakWifiConnectingFragment extends Fragment implements LeakOnboardingStep,
        WifiConnectingPresenter.WifiConnectingView, BackPressListener {
    /**
     * Argument key for the changing-Wi-Fi flag; it is written only by newInstance and read in
     * onStart.
     */
    private static final String CHANGING_WIFI_KEY = "CHANGING_WIFI_KEY";

    @BindView(R.id.next_button)
    View mNextButton;
    @BindView(R.id.text_headline)
    TextView mTitle;
    @BindView(R.id.text_subhead)
    View mSubTitle;
    @BindView(R.id.ornage_background)
    View mOrangeCircle;
    @BindView(R.id.fragment_scan_progress_spinning)
    View mProgressBar;

    @Inject
    WifiConnectingPresenter presenter;
    @Inject
    LeakOnboardingPresenter navigator;

    private Unbinder unbinder;

    public static LeakWifiConnectingFragment newInstance(boolean isChangingWifi) {
        LeakWifiConnectingFragment fragment = new LeakWifiConnectingFragment();
        Bundle args = new Bundle();
        args.putBoolean(CHANGING_WIFI_KEY, isChangingWifi);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Injector2.from(getActivity()).plus(new FragmentModule(this), new LeakModule()).inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leak_wifi_connecting_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The next button only finishes Wi-Fi setup; it is hidden until showConnected fades it in.
        mNextButton.setOnClickListener(view1 -> navigator.finishWifiSetup());
        registerScreen();
    }

    private void registerScreen() {
        if (getActivity() instanceof HostActivity) {
            ((HostActivity) getActivity()).attachScreen(this);
        }
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        // With no arguments (for example, when the fragment was made without newInstance) the
        // presenter is never attached, and no connection progress or outcome reaches this screen.
        if (args == null) {
            return;
        }

        boolean isChangingWifi = args.getBoolean(CHANGING_WIFI_KEY);
        // Attached on each start and detached on each stop, so the presenter drives the view only
        // while it is started.
        presenter.attachView(this, isChangingWifi);
    }

    @Override
    public void onStop() {
        presenter.detachView();
        super.onStop();
    }

    @Override
    public int getTitleResId() {
        return R.string.leak_sensor_wifi_set_up_title;
    }

    @Override
    public void showConnecting() {
        mTitle.setText(R.string.leak_connecting_to_hive_title);
        mSubTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConnected() {
        // The orange circle and next button fade in, and the subtitle and spinner are hidden, so
        // the screen switches from the progress state to the success state.
        fadeIn(mOrangeCircle);
        fadeIn(mNextButton);
        mTitle.setText(R.string.leak_wifi_connected_headline);
        mSubTitle.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    private void fadeIn(View view) {
        // Alpha is set to 0 before the view becomes visible, so it shows no full-opacity frame
        // before the 200 ms fade to 1.
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1).setDuration(200).start();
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
    public boolean showsMenu() {
        return false;
    }

    // Back is swallowed while the connection is in progress.
    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onConnectionFailed(String message) {
        navigator.showConnectionFailed(message);
    }

    @Override
    public void onPairingFailed(String message) {
        navigator.showPairingFailed(message);
    }

    @Override
    public void onWrongNetwork(String message) {
        // The message is not passed on; the wrong-network screen is shown without it.
        navigator.showWrongNetwork();
    }

    @Override
    public void onNoNetwork() {
        navigator.showNoNetwork();
    }

    @Override
    public void onSensorNotFound() {
        navigator.showSensorNotFound();
    }

    @Override
    public void onTimedOut() {
        navigator.showTimedOut();
    }

    @Override
    public Optional<String> getCurrentSsid() {
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager == null) {
            return Optional.empty();
        }

        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        // Only a COMPLETED supplicant counts as a current network; associating or any other state
        // gives an empty result.
        if (connectionInfo.getSupplicantState() != SupplicantState.COMPLETED) {
            return Optional.empty();
        }

        // The platform wraps a UTF-8 SSID in double quotes, so a raw value of "Home" with quotes
        // becomes Home; every quote character in the name is removed.
        String ssid = connectionInfo.getSSID().replace("\"", "");

        return Optional.of(ssid);
    }

    @Override
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // A network that is still connecting counts as connected, and having no active network
        // gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
