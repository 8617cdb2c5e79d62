/*
 * Walks the user through joining the leak sensor's own Wi-Fi network: it offers to copy the sensor
 * password when a clipboard is available and reports the current network to WifiSetupPresenter.
 * The presenter is attached in onStart and detached in onStop, and it drives this view through the
 * WifiSetupView callbacks: it copies the password, toggles the next button, shows errors, starts
 * or stops listening for connectivity broadcasts, and moves to the connecting step. Each
 * connectivity broadcast triggers updateWifiState, which reads the supplicant state from
 * WifiManager and passes the SSID and the connected flag to the presenter.
 */
package uk.co.lantenex.hive.ui.leak.wifisetup;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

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

public class LeakWifiConnectToSensorFragment extends Fragment implements LeakOnboardingStep,
        WifiSetupPresenter.WifiSetupView, BackPressListener {

    @Inject
    WifiSetupPresenter wifiSetupPresenter;

    @Inject
    LeakOnboardingPresenter navigator;

    @BindView(R.id.copy_password)
    Button mNextButton;

    private Unbinder unbinder;
    private ClipboardManager clipboardManager;

    /**
     * An empty Optional means no receiver is registered; it holds the receiver between
     * registerConnectivityReceiver and unregisterConnectivityReceiver, so unregistering twice does
     * nothing.
     */
    private Optional<BroadcastReceiver> wifiReceiver = Optional.empty();

    public static Fragment newInstance() {
        return new LeakWifiConnectToSensorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Injector2.from(getActivity()).plus(new FragmentModule(this), new LeakModule()).inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leak_wifi_connect_to_sensor, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mNextButton.setOnClickListener(nextClickListener);
        registerScreen();
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // When no clipboard service is available the button reads as opening settings, and the
        // same flag tells the presenter which action to take on click.
        int nextStringId = hasClipboardManager() ? R.string.leak_copy_password : R.string.leak_open_settings;
        mNextButton.setText(nextStringId);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    private void registerScreen() {
        if (getActivity() instanceof HostActivity) {
            ((HostActivity) getActivity()).attachScreen(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        wifiSetupPresenter.attachView(this);
        // The label is chosen again on each start because onStart can run many times while the
        // view and clipboardManager stay the same.
        int nextStringId = hasClipboardManager() ? R.string.leak_copy_password : R.string.leak_open_settings;
        mNextButton.setText(nextStringId);
        // A forced update tells the presenter about the current network straight away, even if it
        // is still associating rather than fully connected.
        updateWifiState(true);
    }

    // Reports the current network to the presenter; a forced update is sent even before the connection completes.
    private void updateWifiState(boolean isForced) {
        Optional<WifiInfo> currentWifiInfo = currentWifiInfo();
        if (currentWifiInfo.isPresent()) {
            WifiInfo wifiInfo = currentWifiInfo.get();
            boolean isConnected = isCompleted(wifiInfo);
            // Example: on a start while the supplicant is still ASSOCIATING the presenter gets the
            // SSID with false; a later broadcast in the same state is ignored, and one in
            // COMPLETED sends true.
            if (isConnected || isForced) {
                wifiSetupPresenter.onWifiChanged(wifiInfo.getSSID(), isConnected);
            }
        }
    }

    @Override
    public void onStop() {
        wifiSetupPresenter.detachView();
        // The receiver is unregistered on stop so no broadcast reaches updateWifiState while the
        // presenter is detached.
        unregisterConnectivityReceiver();
        super.onStop();
    }

    /**
     * The click does not act directly; the presenter decides between copying the password and the
     * other path based on the clipboard flag.
     */
    private View.OnClickListener nextClickListener = view -> wifiSetupPresenter.onNextClicked(hasClipboardManager());

    private boolean hasClipboardManager() {
        return clipboardManager != null;
    }

    @Override
    public void copyPassword() {
        ClipData clip = ClipData.newPlainText(getString(R.string.leak_sensor_password_title), getString(R.string.leak_sensor_password));
        // Reached only through the presenter; it uses clipboardManager without a null check, so it
        // depends on the presenter calling it only when hasClipboardManager was true.
        clipboardManager.setPrimaryClip(clip);
    }

    @Override
    public void showPasswordCopied() {
        Toast.makeText(getContext(), R.string.leak_sensor_password_copied, Toast.LENGTH_LONG).show();
    }

    @Override
    public void disableNextButton() {
        // The button stays visible but stops taking clicks, and the half alpha shows it as
        // disabled.
        this.mNextButton.setClickable(false);
        this.mNextButton.setAlpha(0.5f);
    }

    @Override
    public void enableNextButton() {
        this.mNextButton.setClickable(true);
        this.mNextButton.setAlpha(1f);
    }

    @Override
    public void showConnectionError() {
        Dialog dialog = new AlertDialog.Builder(getActivity(), R.style.TroubleshootingAlertDialogStyle)
                .setTitle(R.string.leak_sensor_connection_error_alert_title)
                .setMessage(R.string.leak_sensor_connection_error_alert_message)
                .setPositiveButton(R.string.ok, (dialogInterface, which) -> wifiSetupPresenter.onErrorAcknowledged()).create();
        // The dialog cannot be dismissed by touching outside it or by pressing back, so
        // onErrorAcknowledged runs only through the OK button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void goToNextStep() {
        navigator.showWifiConnecting();
    }

    @Override
    public void registerConnectivityReceiver() {
        ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
        this.wifiReceiver = Optional.of(connectivityReceiver);
        // Listens for the platform connectivity-change broadcast; each broadcast causes an update
        // that is not forced.
        getContext().registerReceiver(
                connectivityReceiver,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void unregisterConnectivityReceiver() {
        // Unregistering happens only when a receiver was stored, and the field is reset so a later
        // call does nothing.
        boolean isEnabled = this.wifiReceiver.isPresent();
        if (isEnabled) {
            getContext().unregisterReceiver(this.wifiReceiver.get());
            this.wifiReceiver = Optional.empty();
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.leak_sensor_wifi_set_up_title;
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

    @Override
    public boolean onBackPressed() {
        // The shared onboarding flag picks where back leads: to the start of Wi-Fi setup during
        // onboarding, otherwise out of Wi-Fi setup.
        if (WifiSetupFlags.isOnboarding) {
            navigator.startWifiSetup();
        } else {
            navigator.exitWifiSetup();
        }
        // Returning true tells the host that back was handled, so no default back navigation
        // follows.
        return true;
    }

    private Optional<WifiInfo> currentWifiInfo() {
        // The application context is used to get the Wi-Fi service rather than the fragment's own
        // context.
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager == null) {
            return Optional.empty();
        }

        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        // A DISCONNECTED supplicant gives an empty result, so updateWifiState sends nothing in
        // that case, even when forced.
        if (isDisconnected(connectionInfo)) {
            return Optional.empty();
        }

        return Optional.ofNullable(connectionInfo);
    }

    private boolean isDisconnected(WifiInfo connectionInfo) {
        return connectionInfo.getSupplicantState() == SupplicantState.DISCONNECTED;
    }

    private boolean isCompleted(WifiInfo connectionInfo) {
        return connectionInfo.getSupplicantState() == SupplicantState.COMPLETED;
    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts never force an update, so only a completed connection reaches the
            // presenter from here.
            updateWifiState(false);
        }
    }
}
