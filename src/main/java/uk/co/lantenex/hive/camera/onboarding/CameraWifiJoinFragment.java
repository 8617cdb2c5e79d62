/*
 * Runs the last onboarding step: it posts a request for the camera to join the chosen Wi-Fi
 * network, then reacts to the ConnectionResult that comes back over the EventBus. In change-Wi-Fi
 * mode, success is shown at once. In install mode, it polls the node list on a Handler until the
 * camera's node appears, checks the node's firmware and upgrades it when needed, each step with
 * bounded retries, before finishJoin shows the result and disconnects from the camera. Each
 * failure shows an error screen whose buttons pop the back stack to the scan or password screen.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.HiveCamDeviceDetailsFragment;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.ActionBarEvents;
import uk.co.lantenex.hive.firmware.FirmwareService;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.v65sdk.controllers.RefreshControllerFor65;
import uk.co.lantenex.hive.v65sdk.model.CameraModel;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.FirmwareUpgradeStatus;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * The injected presenter is attached in onStart and detached in onStop, and it delivers the camera
 * name through onCameraNameReceived.
 */
public class CameraWifiJoinFragment extends Fragment implements CameraWifiJoinPresenter.CameraNameListener {

    public static final String TAG = CameraWifiJoinFragment.class.getName();
    @BindView(R.id.fragment_obscura_wifi_joining)
    protected View mWifiIcon;
    @BindView(R.id.fragment_obscura_wifi_spinning)
    protected View mWifiSpinning;
    @BindView(R.id.fragment_obscura_wifi_joined)
    protected View mWifiCompleted;
    @BindView(R.id.fragment_obscura_camera_upgrade_required)
    protected View mWifiUpgradeRequired;
    @BindView(R.id.fragment_obscura_wifi_failed)
    protected View mWifiFailed;

    @BindView(R.id.fragment_obscura_joining_title)
    protected TextView mTitle;

    @BindView(R.id.fragment_obscura_joining_body)
    protected TextView mMessage;

    @BindView(R.id.fragment_obscura_joining_ssid)
    protected TextView mMessageSsid;

    @BindView(R.id.fragment_obscura_joining_button_layout)
    protected View mButtonLayout;

    @BindView(R.id.fragment_obscura_rescan_wifi)
    protected View mRescanWiFi;

    @BindView(R.id.fragment_obscura_more_information)
    protected View mMoreInformation;

    @BindView(R.id.fragment_obscura_joining_button)
    protected Button mButton;

    @Inject
    CameraWifiJoinPresenter joinPresenter;

    @Inject
    FirmwareService firmwareService;

    private Unbinder unbinder;

    private String ssid;
    private boolean openNetwork;
    private SetupMode setupMode;
    private String cameraId;

    private Handler handler;
    /**
     * Set only by onCameraNameReceived; showJoinResult calls getName on it for both success
     * messages, so the name must arrive before a join result is shown.
     */
    private PrivacyPolicy cameraName;

    /**
     * Number of delayed node fetches posted by scheduleRetry; it only grows, and the call that
     * finds it at 3 reports a platform failure instead.
     */
    private int retryCount;
    private String nodeId;
    private OnboardingData onboardingData;
    /**
     * Each flag allows one repeat: the first firmware-status or upgrade error clears its flag and
     * retries, and a second error ends the join as a plain success.
     */
    private boolean firmwareRetryAllowed = true;
    private boolean upgradeRetryAllowed = true;
    private FirmwareUpgradeStatus upgradeStatus;

    /**
     * Posted on handler by scheduleRetry; fetches and saves all nodes, then looks for the node
     * whose hardware id matches cameraId from the ConnectionResult.
     */
    private Runnable fetchNodesTask = new Runnable() {
        @Override
        public void run() {
            RefreshControllerFor65 refreshControllerFor65 = RefreshControllerFor65.getInstance();
            refreshControllerFor65.getAndSaveAllNodes(new ResponseCallback(NodeEntity.class) {

                @Override
                public void onSuccess(Object data) {
                    onNodesReceived((NodeEntity) data);
                }

                public void onNodesReceived(final NodeEntity entity) {
                    Logger.debug(TAG, "onSuccess, cameraId = " + cameraId);
                    // The lookup reads the CameraModel singleton, not the received entity. A null
                    // id means the camera is not listed yet, so another delayed attempt is queued,
                    // as it is on a failed request.
                    nodeId = CameraModel.getInstance().findNodeIdByHardwareId(cameraId);
                    if (nodeId == null) {
                        scheduleRetry();
                    } else {
                        firmwareService.setNodeId(nodeId);
                        checkFirmware();
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Logger.warn(TAG, "onFailure: " + errorCode + ", " + errorMessage);
                    scheduleRetry();
                }
            });
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Injector.from(this).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_hivecam_wifi_join, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no onboarding data, the join starts from the SSID and password arguments. If data
        // is already present, no join request is sent and the platform error with its
        // more-information link is shown instead.
        onboardingData = ((CameraOnboardingActivity) getActivity()).getOnboardingSession().getOnboardingData();
        if (onboardingData == null) {
            String ssid = getArguments().getString("KEY_SSID");
            String password = getArguments().getString("KEY_PASSWORD");
            if (password == null) {
                Logger.warn(TAG, "Joining unsecured network");
            }
            joinNetwork(ssid, password);
        } else {
            showPlatformError(true);
        }

        // setupMode is read here, before onResume registers for events, so it is set by the time
        // onEvent or showJoinResult switches on it.
        setupMode = (SetupMode) getArguments().getSerializable("SETUP_MODE");
        final int titleResourceId = setupMode == SetupMode.INSTALL ?
                R.string.hivecam_wifi_join_actionbar : R.string.hivecam_change_wifi_actionbar;
        EventBus.post(new ActionBarEvents.ActionBarTitleEvent(getString(titleResourceId)));

        mRescanWiFi.setOnClickListener(v -> onRescanClicked());

        switch (setupMode) {
            case CHANGE_WIFI:
                mTitle.setText(R.string.hivecam_change_wifi_join_connecting);
                break;
            case INSTALL:
        }
    }

    /**
     * Does nothing unless the fragment is visible. Change-Wi-Fi mode ignores the flag, and its
     * button closes the activity. Install mode shows either the upgrade-required icon and texts,
     * with no fade-in, or the success texts with the fade-in; its button opens device details. For
     * example, onUpgradeSuccess calls finishJoin(true), which leads to the upgrade-required
     * branch.
     */
    public void showJoinResult(Boolean isUpgradeRequired) {
        if (isVisible()) {
            switch (setupMode) {
                case CHANGE_WIFI:
                    mTitle.setText(R.string.hivecam_change_wifi_join_success_title);
                    String message = getString(R.string.hivecam_change_wifi_join_success_message, cameraName.getName());
                    mMessage.setText(message);
                    mButton.setText(R.string.hivecam_change_wifi_join_register_button);
                    mButton.setOnClickListener(v -> getActivity().finish());
                    showWifiCompletedAnimation();
                    break;
                case INSTALL:
                    if (isUpgradeRequired) {
                        mMessage.setText(R.string.hivecam_wifi_join_upgrade_required_message);
                        mWifiUpgradeRequired.setVisibility(View.VISIBLE);
                        mButton.setText(R.string.hivecam_wifi_join_upgrade_required_rename_button);
                        mTitle.setText(R.string.hivecam_wifi_join_upgrade_required_title);
                    } else {
                        String messageRename = getString(R.string.hivecam_wifi_join_success_message, cameraName.getName());
                        mMessage.setText(messageRename);
                        showWifiCompletedAnimation();
                        mButton.setText(R.string.hivecam_wifi_join_register_button);
                        mTitle.setText(R.string.hivecam_wifi_join_success_title);
                    }
                    mButton.setOnClickListener(view -> openDeviceDetails());
                    break;
            }
            // Both modes end by hiding the joining icons, the rescan link and the more-information
            // link, and by showing the single action button.
            mWifiSpinning.setVisibility(View.GONE);
            mWifiIcon.setVisibility(View.GONE);
            mButtonLayout.setVisibility(View.VISIBLE);
            mButton.setVisibility(View.VISIBLE);
            mRescanWiFi.setVisibility(View.GONE);
            mMoreInformation.setVisibility(View.GONE);
        }
    }

    private void showWifiCompletedAnimation() {
        mWifiCompleted.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);
        mWifiCompleted.startAnimation(fadeIn);
    }

    private void resetConnection() {
        getActivity().getSupportFragmentManager().popBackStack();
    }


    /**
     * Passes result to the target fragment's onActivityResult with request code 0 and no data. It
     * then pops every entry above the one named hint; flag 0 keeps that named entry, so it becomes
     * the visible screen.
     */
    public void navigateBackWithResult(String hint, int result) {
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(0, result, null);
        }
        getFragmentManager().popBackStack(hint, 0);
    }

    /**
     * Shows the same failure screen as showPlatformFailure, with no rescan link, but it can also
     * show the more-information link, which opens CameraInfoFragment.
     */
    public void showPlatformError(boolean showMoreInformation) {
        showFailure(R.id.fragment_obscura_camera_platform_failed,
                R.string.hivecam_wifi_join_error_title_hive,
                R.string.hivecam_wifi_join_error_message_hive,
                false);
        // This comes after showFailure, which hides the link, so the request made here is the one
        // that takes effect.
        if (showMoreInformation) {
            mMoreInformation.setVisibility(View.VISIBLE);
            mMoreInformation.setOnClickListener(v -> openCameraInfo());
        }
    }

    public void showConnectError() {
        showFailure(R.id.fragment_obscura_wifi_failed,
                R.string.hivecam_wifi_join_error_title_connect,
                R.string.hivecam_wifi_join_error_message_connect,
                true);
    }

    public void showPasswordError() {
        showFailure(R.id.fragment_obscura_wifi_failed,
                R.string.hivecam_wifi_join_error_title_password,
                R.string.hivecam_wifi_join_error_message_password,
                true);
    }

    /**
     * mMessage first gets the SSID from showFailureView and is then hidden, and the SSID shows in
     * its own text view instead. Unlike the rest of the screen, these three lines run even when
     * the fragment is not visible.
     */
    public void showNoSsidError(String ssid) {
        showFailureView(R.id.fragment_obscura_wifi_failed,
                getString(R.string.hivecam_wifi_join_error_title_no_ssid),
                ssid, true);
        mMessage.setVisibility(View.GONE);
        mMessageSsid.setVisibility(View.VISIBLE);
        mMessageSsid.setText(ssid);
    }

    public void showPlatformFailure() {
        showFailure(R.id.fragment_obscura_camera_platform_failed,
                R.string.hivecam_wifi_join_error_title_hive,
                R.string.hivecam_wifi_join_error_message_hive,
                false);
    }

    public void showFailure(int view, int title, int message, boolean showRescanButton) {
        showFailureView(view, getString(title), getString(message), showRescanButton);
    }

    /**
     * Does nothing unless visible. view is the id of an image inside this fragment's layout and
     * must be an AppCompatImageView or the cast fails; bringToFront stacks it above its siblings.
     * The action button becomes "try again" and calls retryJoin.
     */
    private void showFailureView(int view, String title, String message, boolean showRescanButton) {
        if (isVisible()) {
            mTitle.setText(title);
            mMessage.setText(message);
            mWifiSpinning.setVisibility(View.GONE);
            mWifiIcon.setVisibility(View.GONE);
            mWifiFailed.setVisibility(View.VISIBLE);
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(500);
            mWifiFailed.startAnimation(fadeIn);
            AppCompatImageView imageView = (AppCompatImageView) getView().findViewById(view);
            imageView.setVisibility(View.VISIBLE);
            imageView.bringToFront();
            mButtonLayout.setVisibility(View.VISIBLE);
            mButton.setText(R.string.hivecam_wifi_join_try_again_button);
            mButton.setVisibility(View.VISIBLE);
            mButton.setOnClickListener(v -> retryJoin());
            mRescanWiFi.setVisibility(showRescanButton ? View.VISIBLE : View.GONE);
            mMoreInformation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler binds to the looper of the thread running onCreate, so posted node fetches
        // run on that thread.
        handler = new Handler();
    }

    @Override
    public void onStart() {
        super.onStart();
        joinPresenter.attach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events arrive only between onResume and onPause, and onEvent also unregisters after its
        // first result.
        EventBus.register(this);
    }

    @Override
    public void onPause() {
        EventBus.unregister(this);
        // Drops a pending node fetch so nothing runs while paused; onResume does not post it
        // again.
        handler.removeCallbacks(fetchNodesTask);
        super.onPause();
    }

    @Override
    public void onStop() {
        joinPresenter.detach();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        ((OnboardingHost) getActivity()).onJoinViewDestroyed();
        unbinder.unbind();
        super.onDestroyView();
    }


    void joinNetwork(String ssid, String password) {
        EventBus.post(new CameraOnboardingEvents.JoinRequest(ssid, password));
        this.ssid = ssid;
        this.openNetwork = password == null;
    }

    void onRescanClicked() {
        navigateBackWithResult(CameraWifiScanFragment.TAG, 0);
    }

    /**
     * Pops the top entry, then returns to the scan screen for an open network and to the password
     * screen otherwise, so a wrong password can be re-entered without rescanning.
     */
    void retryJoin() {
        resetConnection();
        navigateBackWithResult(openNetwork ? CameraWifiScanFragment.TAG : CameraWifiPasswordFragment.TAG, 0);
    }

    void openDeviceDetails() {
        Bundle bundle = new Bundle();
        // nodeId comes from the node lookup, which in install mode always comes before the result
        // that shows this button.
        bundle.putString("NODE_ID", nodeId);
        getOnboardingActivity().showFragment(HiveCamDeviceDetailsFragment.TAG, bundle, null);
    }

    void openCameraInfo() {
        getOnboardingActivity().showFragment(CameraInfoFragment.TAG, null, null);
    }

    /**
     * Handles the join outcome. Code 0 is success, codes 1 to 5 each choose an error screen, and
     * any other code is only logged. Code 5 also comes from scheduleRetry once polling is
     * exhausted. cameraId is stored first because the node lookup needs it.
     */
    public void onEvent(CameraOnboardingEvents.ConnectionResult event) {
        Logger.debug(TAG, "onEvent(EventCameraConnectedPlatform - unregister HiveEventBus");
        getOnboardingActivity().setConfirmBack(false);
        cameraId = event.getCameraId();
        EventBus.unregister(this);
        switch (event.getCode()) {
            case 0:
                // Change-Wi-Fi mode finishes at once, with no node lookup or firmware check;
                // install mode first waits for the camera's node to appear.
                switch (setupMode) {
                    case CHANGE_WIFI:
                        finishJoin(false);
                        break;
                    case INSTALL:
                        scheduleRetry();
                        break;
                }
                break;
            case 1:
                showConnectError();
                break;
            case 2:
                showPasswordError();
                break;
            case 3:
                showNoSsidError(ssid);
                break;
            case 4:
                showPlatformError(event.getError() != null);
                break;
            case 5:
                showPlatformFailure();
                break;
            default:
                Logger.error(TAG, "unhandled error: " + event.getCode());
        }
    }

    /**
     * Returns quietly once detached. Each call below the limit posts a fetch 3000 ms later. For
     * example, three calls move retryCount from 0 to 3; the fourth call, after the third fetch
     * fails or still misses the node, becomes platform failure code 5.
     */
    private void scheduleRetry() {
        if (getOnboardingActivity() == null) {
            return;
        }
        if (retryCount < 3) {
            handler.postDelayed(fetchNodesTask, 3000);
            retryCount++;
        } else {
            onEvent(new CameraOnboardingEvents.ConnectionResult(5, cameraId));
        }
    }

    private void checkFirmware() {
        firmwareService.getUpgradeStatus(nodeId)
                .subscribe(this::handleFirmwareStatus, this::onFirmwareError);
    }

    private void handleFirmwareStatus(FirmwareUpgradeStatus status) {
        upgradeStatus = status;
        // When no upgrade is needed, the join ends with the plain success result.
        if (upgradeStatus.getUpgradeRequired()) {
            startUpgrade();
        } else {
            finishJoin(false);
        }
    }

    private void onFirmwareError(Throwable throwable) {
        if (firmwareRetryAllowed) {
            firmwareRetryAllowed = false;
            checkFirmware();
        } else {
            finishJoin(false);
        }
    }

    private void startUpgrade() {
        // Upgrades to the latest version from the stored status; success ends the join with the
        // flag set to true.
        firmwareService.upgradeFirmware(nodeId, upgradeStatus.getLatestVersion())
                .subscribe(this::onUpgradeSuccess, this::onUpgradeError);
    }

    private void onUpgradeSuccess() {
        finishJoin(true);
    }

    private void onUpgradeError(Throwable throwable) {
        if (upgradeRetryAllowed) {
            upgradeRetryAllowed = false;
            startUpgrade();
        } else {
            finishJoin(false);
        }
    }

    /**
     * Returns if detached. Otherwise it shows the result, marks the session's join as completed,
     * and one second later disconnects from the camera. That delayed step checks again that the
     * fragment is still attached, because onPause does not cancel it.
     */
    private void finishJoin(Boolean isUpgradeRequired) {
        if (getOnboardingActivity() == null) {
            return;
        }
        getOnboardingActivity().setConfirmBack(true);
        showJoinResult(isUpgradeRequired);
        getOnboardingActivity().getOnboardingSession().onJoinCompleted();
        new Handler().postDelayed(() -> {
            if (getOnboardingActivity() != null) {
                getOnboardingActivity().disconnectFromCamera(false);
            }
        }, 1000);
    }

    private CameraOnboardingActivity getOnboardingActivity() {
        return (CameraOnboardingActivity) getActivity();
    }

    @Override
    public void onCameraNameReceived(PrivacyPolicy cameraName) {
        this.cameraName = cameraName;
    }
}
