/*
 * Lets the user move an already set-up camera to another Wi-Fi network. The presenter scans and
 * reports through WifiSettingsView callbacks that switch a three-child ViewAnimator between
 * scanning, a list of access points and a message with one action button. Picking a network from
 * the adapter, or entering one in CustomWiFiNetworkDialogFragment, leads to a password dialog or a
 * direct submit. Both end in presenter.submitPassword. A progress dialog then covers reconnecting
 * until the camera is reported online or offline. Online closes the screen after an info dialog,
 * while offline offers to restart onboarding.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.wifi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.data.model.AccessPoint;
import uk.co.lantenex.hive.camera.whitelabel.data.model.SecurityType;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.WlcOnboardingActivity;
import uk.co.lantenex.hive.camera.whitelabel.settings.wifi.di.WifiSettingsComponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.wifi.di.WifiSettingsModule;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.di.modules.ActivityModule;

/**
 * The wireless network settings activity for the camera.
 */
public class CameraWifiSettingsActivity extends BaseActivity implements
        CustomWiFiNetworkDialogFragment.Listener, AccessPointAdapter.AccessPointListView,
        WifiSettingsPresenter.WifiSettingsView {

    /**
     * A single adapter serves the activity's whole lifetime, and setAccessPoints replaces its
     * contents on each result.
     */
    private final AccessPointAdapter accessPointAdapter = new AccessPointAdapter();
    /**
     * Checks a password against the security type; the same validator class gates the
     * other-network dialog.
     */
    private final PasswordValidator passwordValidator = new PasswordValidator();

    @Inject
    WifiSettingsPresenter presenter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview_access_points)
    RecyclerView mAccessPointsRecyclerView;
    @BindView(R.id.switcher_wifi_scan)
    ViewAnimator mAccessPointsScanViewAnimator;
    @BindView(R.id.textview_error_message)
    TextView mErrorMessageTextView;
    @BindView(R.id.button_error_action)
    Button mErrorActionBtn;
    @BindView(R.id.button_refresh_action)
    Button mRefreshBtn;

    private Unbinder unbinder;
    /**
     * Set by showReconnecting. showCameraOnline and showCameraOffline dismiss it, so they expect
     * showReconnecting to have run first.
     */
    private ProgressDialog progressDialog;

    public static Intent newIntent(Context context) {
        return new Intent(context, CameraWifiSettingsActivity.class);
    }

    @Override
    protected Object createPresenter() {
        return providePresenter();
    }

    protected WifiSettingsComponent providePresenter() {
        return Injector.from((Context) this).component()
                .wifiSettingsComponent(new ActivityModule(this), new WifiSettingsModule());
    }

    @Override
    protected void attachPresenter(Object presenter) {
        attachView((WifiSettingsComponent) presenter);
    }

    protected void attachView(WifiSettingsComponent wifiSettingsComponent) {
        wifiSettingsComponent.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_whitelabel_camera_wifi_settings);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.wlc_camera_settings_title_network);
        mAccessPointsRecyclerView.setAdapter(accessPointAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAccessPointsRecyclerView.setLayoutManager(layoutManager);
        accessPointAdapter.setAccessPointListView(this);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mAccessPointsRecyclerView.getContext(),
                layoutManager.getOrientation());
        mAccessPointsRecyclerView.addItemDecoration(itemDecoration);
        // The refresh button always triggers a new scan, whichever child is shown.
        mRefreshBtn.setOnClickListener((view) -> presenter.scan());

        presenter.attachView(this);
        // The presenter is started here and stopped in onDestroy, so unlike the time screen it
        // keeps running while the activity is in the background.
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.stop();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showScanning() {
        // Child 0 is the scanning state, child 1 the list and child 2 the message with its action
        // button.
        mAccessPointsScanViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showAccessPoints(AccessPoint currentAccessPoint, List<AccessPoint> otherAccessPoints) {
        // Only the other networks decide this. With a current access point and an empty list, the
        // no-results message is shown and the current network is not listed.
        if (otherAccessPoints.isEmpty()) {
            showNoResults();
        } else {
            showAccessPointList(currentAccessPoint, otherAccessPoints);
        }
    }

    private void showAccessPointList(AccessPoint currentAccessPoint, List<AccessPoint> otherAccessPoints) {
        mAccessPointsScanViewAnimator.setDisplayedChild(1);
        accessPointAdapter.setAccessPoints(currentAccessPoint, otherAccessPoints);
    }

    private void showNoResults() {
        mAccessPointsScanViewAnimator.setDisplayedChild(2);
        mErrorMessageTextView.setText(R.string.wlc_camera_wifi_settings_wifi_no_results);
        mErrorActionBtn.setText(R.string.wlc_camera_wifi_settings_scan_again);
        // The button's listener is replaced on every switch to child 2, because the same button
        // either rescans or starts re-onboarding.
        mErrorActionBtn.setOnClickListener((view) -> presenter.scan());
    }

    @Override
    public void showPasswordDialog(AccessPoint accessPoint) {
        View passwordContentView = getLayoutInflater().inflate(R.layout.dialog_whitelabel_wifi_password, null);
        TextInputLayout textInputLayout = (TextInputLayout) passwordContentView.findViewById(R.id.textInputLayout_wifi_password);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.wlc_camera_wifi_settings_password_title)
                .setMessage(getString(R.string.wlc_camera_wifi_settings_password_message, accessPoint.ssid))
                .setView(passwordContentView)
                .setPositiveButton(R.string.wlc_ok, (dialogInterface, i) -> {
                    // Noop Need to override
                })
                .setNegativeButton(R.string.wlc_cancel, (dialogInterface, i) -> {
                    // Noop
                })
                .create();

        // The positive button's handler is replaced once the dialog is showing, since its buttons
        // exist only then. This keeps the dialog open when validation fails, where the builder's
        // default handler would dismiss it.
        dialog.setOnShowListener(dialogInterface -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(view -> {
                    String password = textInputLayout.getEditText().getText().toString();
                    if (passwordValidator.isValid(password, accessPoint.securityType)) {
                        presenter.submitPassword(accessPoint, password);
                        dialogInterface.dismiss();
                    } else if (accessPoint.securityType == SecurityType.WEP) {
                        textInputLayout.setError(getString(R.string.wlc_camera_wifi_settings_wep_password_length_validation_error));
                    } else {
                        textInputLayout.setError(getString(R.string.wlc_camera_wifi_settings_wpa_password_length_validation_error));
                    }
                }));
        dialog.show();
    }

    @Override
    public void showReconnecting(AccessPoint accessPoint) {
        // Kept in the field so that the later online or offline callback can dismiss it.
        progressDialog = ProgressDialog.show(this, getString(R.string.wlc_camera_wifi_settings_reconnecting_title),
                getString(R.string.wlc_camera_wifi_settings_reconnecting_message, accessPoint.ssid));
    }

    @Override
    public void showCameraOnline(AccessPoint accessPoint) {
        progressDialog.dismiss();
        showInfoDialog(getString(R.string.wlc_camera_wifi_settings_camera_online_message, accessPoint.ssid),
                getString(R.string.wlc_camera_wifi_settings_camera_online_title));
    }

    @Override
    public void showCameraAlreadyOnline(AccessPoint accessPoint) {
        // The message is null, so only the title is shown.
        showInfoDialog(null, getString(R.string.wlc_camera_wifi_settings_camera_already_online_title));
    }

    private void showInfoDialog(String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message)
                .setPositiveButton(R.string.wlc_ok, (dialog1, which) -> dialog1.dismiss())
            .setOnDismissListener((dialogInterface1) -> closeScreen());
        builder.show();
    }

    @Override
    public void showCameraOffline() {
        progressDialog.dismiss();
        mAccessPointsScanViewAnimator.setDisplayedChild(2);
        mErrorMessageTextView.setText(R.string.wlc_camera_wifi_settings_camera_offline_message);
        mErrorActionBtn.setText(R.string.wlc_camera_wifi_settings_camera_onboard_again);
        // Once the camera is offline, the action button starts onboarding again instead of
        // rescanning.
        mErrorActionBtn.setOnClickListener((view) -> reonboardCamera());
    }

    @Override
    public void showScanError() {
        mAccessPointsScanViewAnimator.setDisplayedChild(2);
        mErrorMessageTextView.setText(R.string.wlc_camera_wifi_settings_scan_error);
        mErrorActionBtn.setText(R.string.wlc_camera_wifi_settings_scan_again);
        mErrorActionBtn.setOnClickListener((view) -> presenter.scan());
    }

    @Override
    public void onAccessPointSelected(AccessPoint accessPoint) {
        // Ignore
    }

    @Override
    public void connectToAccessPoint(AccessPoint accessPoint) {
        presenter.selectAccessPoint(accessPoint);
    }

    @Override
    public void showOtherNetworkDialog() {
        // The fragment gets no listener here. In onAttach it takes this activity as its Listener,
        // so its submission comes back through onNetworkSubmitted.
        CustomWiFiNetworkDialogFragment newFragment = CustomWiFiNetworkDialogFragment.newInstanceForOnboarded();
        newFragment.show(getSupportFragmentManager(), CustomWiFiNetworkDialogFragment.TAG);
    }

    @Override
    public void onNetworkSubmitted(AccessPoint accessPoint, String password) {
        // Takes the same path as a password entered in showPasswordDialog.
        presenter.submitPassword(accessPoint, password);
    }

    private void reonboardCamera() {
        Intent intent = WlcOnboardingActivity.createIntent(this);
        // Marks the intent with the action "action_reonboard" for the onboarding screen.
        intent.setAction("action_reonboard");
        startActivity(intent);
        // Finishes this activity and the ones below it that share its affinity, so Back does not
        // return to the settings.
        android.support.v4.app.ActivityCompat.finishAffinity(this);
    }

    private void closeScreen(){
        finish();
    }
}
