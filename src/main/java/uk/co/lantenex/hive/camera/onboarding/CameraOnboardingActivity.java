/*
 * Hosts the camera setup flow in one fragment container. It injects its dependencies, reads the
 * setup mode and camera type from the launch intent on each start, and starts the presenter.
 * Screen changes come from ScreenViewModel, but the activity subscribes to that stream only once
 * the presenter delivers device state through onDeviceState. Later steps such as pairing, Wi-Fi
 * scan, password entry and join come from EventBus onEvent handlers, which push fragments whose
 * tags are class names. On API 18 and later it registers GATT and adapter receivers, puts the
 * BluetoothController on the bus and binds CameraBleService. onStop undoes the receivers and the
 * bus registration, and onDestroy unbinds the service. popOrFinish is the shared reset path.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.CameraSetupEvents;
import uk.co.lantenex.hive.camera.hiveview.injection.component.CameraComponent;
import uk.co.lantenex.hive.camera.onboarding.devicescan.CameraBluetoothScanFragment;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.LoadingStateEvent;
import uk.co.lantenex.hive.eventbus.permission.PermissionResultEvent;
import uk.co.lantenex.hive.injection.ComponentBuilder;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.ui.dashboard.DashboardHomeFragment;
import uk.co.lantenex.hive.utils.LocationPermissionUtils;
import uk.co.lantenex.hive.utils.NavigationUtils;

public class CameraOnboardingActivity extends BaseActivity implements OnboardingHost, CameraDisconnector, CameraOnboardingPresenter.Listener, BluetoothController.Listener, WifiScanHost.Listener, uk.co.lantenex.hive.injection.ComponentProvider {
    public static final String TAG = CameraOnboardingActivity.class.getSimpleName();

    private ScreenState.Screen screenState;
    @javax.inject.Inject
    ScreenViewModel screenViewModel;
    @javax.inject.Inject
    CameraOnboardingPresenter presenter;
    @javax.inject.Inject
    OnboardingSession onboardingSession;

    /**
     * Set by onConnected and cleared by disconnectFromCamera. It is tracked apart from
     * isBleConnected, which asks the service directly.
     */
    private boolean cameraConnected;
    /**
     * Set when the API level is below 18 in onDeviceState, or through the setter. While it is
     * true, no receivers are registered and onPause and onStop skip all Bluetooth teardown.
     */
    private boolean bleUnsupported;
    private SetupMode setupMode;
    private CameraType cameraType;

    /**
     * Non-null only between onServiceConnected on API 18 and later and onServiceDisconnected.
     */
    private CameraBleService mBleService;

    /**
     * Latest state from the presenter. On API 18 and later, an INSTALL reset in popOrFinish reads
     * isPrivacyAccepted from it, so that reset must happen after onDeviceState.
     */
    @Deprecated
    private DeviceState deviceState;

    /**
     * Created in onCreate, cleared in onStop, and given the screen subscription again in each
     * onDeviceState.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    @javax.inject.Inject
    SchedulerProvider schedulers;

    @javax.inject.Inject
    BluetoothController bluetoothController;

    /**
     * While true, back opens ConfirmBackDialog instead of navigating. Every showFragmentInternal
     * call and onJoinViewDestroyed reset it to false.
     */
    private boolean confirmBack;

    private CameraComponent component;

    /**
     * Resolves the HiveAppStatusModel singleton on each get() call, not at construction.
     */
    private final javax.inject.Provider<uk.co.lantenex.hive.model.HiveAppStatusModel> settingsProvider =
            uk.co.lantenex.hive.model.HiveAppStatusModel::getInstance;

    /**
     * These extra keys must match the ones readIntentExtras reads. The activity expects to be
     * launched through this method.
     */
    public static Intent newIntent(Context context, SetupMode setupMode, CameraType cameraType) {
        Intent intent = new Intent(context, CameraOnboardingActivity.class);
        intent.putExtra("SETUP_MODE", setupMode);
        intent.putExtra("CAMERA_TYPE", cameraType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nav_drawer_layout);

        // The component is built and injected before any injected field is used. getComponent and
        // getSetupComponent return the same instance.
        component = ComponentBuilder.build(this);
        component.inject(this);

        disposables = new io.reactivex.disposables.CompositeDisposable();

        topLevelScreen = true;
    }

    @Override
    public CameraComponent getComponent() {
        return component;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Extras are read on every start and before presenter.start, which needs cameraType. An
        // intent without extras makes getExtras return null, and this line then fails.
        readIntentExtras();
        presenter.start(this, cameraType);
    }

    private void readIntentExtras() {
        Bundle args = getIntent().getExtras();
        setupMode = (SetupMode) args.getSerializable("SETUP_MODE");
        cameraType = (CameraType) args.getSerializable("CAMERA_TYPE");

        // Only CHANGE_WIFI forces its start screen here. For INSTALL, the view model keeps
        // whatever state it holds.
        if (SetupMode.CHANGE_WIFI.equals(setupMode)) {
            screenViewModel.setScreen(ScreenState.changeWifiStart());
        }
    }

    private io.reactivex.disposables.Disposable observeScreenChanges() {
        // Each state is mapped to a Screen and stored, computed on the background scheduler, and
        // delivered on the main thread because showScreen commits fragment transactions.
        return screenViewModel.observeState().map(ScreenState::fromState)
                              .doOnNext(screen -> screenState = screen)
                              .subscribeOn(schedulers.background())
                              .observeOn(schedulers.mainThread())
                              .subscribe(this::showScreen);
    }

    private void showScreen(ScreenState.Screen screen) {
        // START resets the flow through popOrFinish. Any Screen value not listed here throws.
        switch (screen) {
            case START:
                popOrFinish();
                break;
            case CHANGE_WIFI_START:
                showChangeWifi();
                break;
            case INSTALL_START:
                showInstallScreen();
                break;
            case PRIVACY_POLICY:
                showPrivacyPolicy();
                break;
            case BLE_SCAN:
                showBleScan();
                break;
            default:
                throw new IllegalStateException("Unhandled screen change: " + screen);
        }
    }

    private void showChangeWifi() {
        resetScreen();
        showGetStarted(SetupMode.CHANGE_WIFI);
    }

    public void showInstallScreen() {
        showGetStarted(SetupMode.INSTALL);
    }

    private void showGetStarted(SetupMode mode) {
        setActionBarTitle(getString(R.string.hivecam_setup_actionbar));
        // The non-empty tag puts this screen on the back stack.
        replaceFragment(CameraGetStartedFragment.newInstance(mode), CameraGetStartedFragment.TAG);
    }

    private void showBleScan() {
        setActionBarTitle(actionBarTitle());
        replaceFragment(CameraBluetoothScanFragment.newInstance(), CameraBluetoothScanFragment.TAG);
    }

    private void showObsoleteAndroid() {
        setActionBarTitle(getString(R.string.hivecam_setup_obsolete_android_actionbar));
        replaceFragment(ObsoleteAndroidDeviceFragment.newInstance(), ObsoleteAndroidDeviceFragment.TAG);
    }

    private void showPrivacyPolicy() {
        setActionBarTitle(getString(R.string.hivecam_privacy_screen_title));
        // The empty tag keeps the privacy screen off the back stack (see replaceFragment), so back
        // does not return to it.
        replaceFragment(CameraPrivacyPolicyDialogFragment.newInstance(), "");
    }

    private void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction txn = getSupportFragmentManager().beginTransaction()
                .replace(R.id.hive_fragment_container, fragment, tag);
        // Example: the tag "" skips addToBackStack, while CameraGetStartedFragment.TAG adds an
        // entry.
        if (!TextUtils.isEmpty(tag)) {
            txn.addToBackStack(tag);
        }
        txn.commit();
    }

    private void setActionBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public void onScreenStep(int screenStep, String screenTitle) {
        /* empty */
    }

    @Override
    public void onProgressChanged(boolean inProgress) {
        /* empty */
    }

    @Override
    public void onDeviceState(DeviceState deviceState) {
        this.deviceState = deviceState;

        // The Bluetooth LE path needs API 18 (JELLY_BEAN_MR2). Older devices are marked
        // unsupported and get no controller setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bluetoothController.init(this, deviceState.getCameraId());
            bluetoothController.setSetupMode(setupMode);
        } else {
            bleUnsupported = true;
        }

        /* Register receivers */
        if (!bleUnsupported) {
            registerBleReceivers();
        }

        // No screen from the view model is shown until this subscription exists, that is, until
        // the presenter has delivered device state.
        disposables.add(observeScreenChanges());
    }

    private void registerBleReceivers() {
        /* Register Bluetooth Low Energy receivers */
        IntentFilter gattFilters = new IntentFilter();
        // The GATT receiver gets only broadcasts whose action is one of these five strings.
        gattFilters.addAction("GATT_CONNECTED");
        gattFilters.addAction("GATT_CONNECTION_FAILED");
        gattFilters.addAction("GATT_DISCONNECTED");
        gattFilters.addAction("GATT_SERVICES_DISCOVERED");
        gattFilters.addAction("DATA_AVAILABLE");
        registerReceiver(bluetoothController.getGattReceiver(), gattFilters);

        /* Register Bluetooth adapter receiver */
        registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        /* Register EventBus */
        EventBus.register(bluetoothController);

        /* Register services */
        Intent gattServiceIntent = new Intent(this, CameraBleService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. mBleService is filled in later
        // and asynchronously by bleConnection.
        bindService(gattServiceIntent, bleConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause");

        if (!bleUnsupported) {
            // A pause with an active LE link shows the reconnect screen and posts
            // DisconnectedEvent, because showMessage is true.
            disconnectFromCamera(true);
        }
    }

    @Override
    protected void onStop() {
        // The presenter and the screen subscription stop before super.onStop, so no screen change
        // is delivered after this point.
        presenter.stop();
        disposables.clear();

        Logger.info(TAG, "onStop");

        if (!bleUnsupported) {
            /* unregister Bluetooth adapter receivers */
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that was never
                // registered, for example when onDeviceState did not run during this start. The
                // exception is only logged.
                unregisterReceiver(bluetoothStateReceiver);
            } catch (IllegalArgumentException e) {
                Logger.debug(TAG, "Unregistering receivers", e);
            }

            /* unregister EventBus */
            EventBus.unregister(bluetoothController);

            /* unregister Bluetooth LE receivers */
            try {
                unregisterReceiver(bluetoothController.getGattReceiver());
            } catch (IllegalArgumentException e) {
                Logger.debug(TAG, "Unregistering receivers", e);
            }
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is unbound only while mBleService is set. After onServiceDisconnected this
        // step is skipped.
        if (mBleService != null) {
            Logger.debug(TAG, "onDestroy - unbind service");
            unbindService(bleConnection);
        }
    }

    @Override
    public void disconnectFromCamera(boolean showMessage) {
        Logger.verbose(TAG, "disconnectFromCamera");

        // The controller is always stopped and disconnected. The service link is closed, and the
        // message shown, only when the LE link is actually up.
        bluetoothController.stopScan();
        bluetoothController.disconnect();

        if (isBleConnected()) {
            Logger.debug(TAG, "camera is connected - disconnect now");
            mBleService.disconnect();
            if (showMessage) {
                showReconnectScreen();
                EventBus.post(new CameraSetupEvents.DisconnectedEvent());
            }
        }
        // Cleared on every path, even when no LE link existed.
        cameraConnected = false;
    }

    private boolean isFragmentShowing(Class fragmentClass) {
        Fragment fragment = getCurrentFragment();
        // Only an exact class match counts, so a subclass of fragmentClass returns false.
        return fragment != null && fragmentClass.equals(fragment.getClass());
    }

    void setConfirmBack(boolean confirmBack) {
        this.confirmBack = confirmBack;
    }

    @Override
    public void onBackPressed() {
        // The checks run in a fixed order. A pending confirmation wins over any fragment-specific
        // rule.
        if (confirmBack) {
            showDialogFragment(ConfirmBackDialog.TAG, (Parcelable) null);
        } else if (isFragmentShowing(CameraWifiJoinFragment.class)) {
            // return to the pairing screen
            getSupportFragmentManager().popBackStack(CameraBluetoothPairingFragment.TAG, 0);
        } else if (isFragmentShowing(CameraNotRespondingFragment.class)) {
            popOrFinish();
        } else if (isFragmentShowing(ReconnectFragment.class)
                || isFragmentShowing(CameraBluetoothScanFragment.class)) {
            // In INSTALL mode, back from the reconnect or scan screen pops a single entry. In
            // other modes the whole flow resets.
            if (setupMode == SetupMode.INSTALL) {
                super.onBackPressed();
            } else {
                popOrFinish();
            }
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            // we are on the first fragment
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public boolean isBleConnected() {
        // Needs both a bound service and a live connection in that service.
        return mBleService != null && mBleService.isConnected();
    }

    public boolean isCameraConnected() {
        return cameraConnected;
    }

    @Override
    public void onConnected() {
        cameraConnected = true;
    }

    @Override
    public void onDisconnected() {
        // Only the controller is disconnected here. cameraConnected keeps its value until
        // disconnectFromCamera runs.
        bluetoothController.disconnect();
    }

    @Override
    public void showReconnectScreen() {
        showFragment(ReconnectFragment.TAG, null, actionBarTitle());
    }

    @Override
    public void showNotResponding() {
        // The call is posted to the UI thread because fragment transactions must run there, which
        // lets callers use any thread.
        runOnUiThread(() -> showFragment(CameraNotRespondingFragment.TAG, null, actionBarTitle()));
    }

    private String actionBarTitle() {
        // Modes other than INSTALL and CHANGE_WIFI give null, and showFragmentInternal then leaves
        // the title unchanged.
        switch (setupMode) {
            case INSTALL:
                return getString(R.string.hivecam_scan_actionbar);
            case CHANGE_WIFI:
                return getString(R.string.hivecam_change_wifi_actionbar);
            default:
                return null;
        }
    }

    @Override
    public void onRetry() {
        popOrFinish();
    }

    /**
     * This is the reset path. It disconnects without a message, clears the back stack, and then
     * shows the first screen of the current mode.
     */
    private void popOrFinish() {
        // make sure we are disconnected from camera
        disconnectFromCamera(false);

        // pop subsequent fragments
        final FragmentManager fm = getSupportFragmentManager();
        // If the stack has entries, everything is popped and the one-shot listener calls
        // popOrFinish again. With the count now 0, that call takes the else branch. Example: the
        // stack scan, pairing, join is emptied, and then INSTALL shows either install start or the
        // privacy policy.
        if (fm.getBackStackEntryCount() > 0) {
            fm.addOnBackStackChangedListener(backStackListener);
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            // nothing to pop, show the first screen of the setup mode
            switch (setupMode) {
                case INSTALL:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // Privacy must be accepted before install start. Otherwise the policy
                        // screen comes first.
                        if (deviceState.isPrivacyAccepted()) {
                            screenViewModel.setScreen(ScreenState.installStart());
                        } else {
                            screenViewModel.setScreen(ScreenState.privacyPolicy());
                        }
                    } else {
                        showObsoleteAndroid();
                    }
                    break;
                case CHANGE_WIFI:
                    showChangeWifi();
                    break;
            }
        }
    }

    private final ServiceConnection bleConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info(TAG, "onServiceConnected");

            // Below API 18, mBleService stays null even after the service binds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBleService = ((CameraBleService.LocalBinder) service).getService();
                bluetoothController.setBleService(mBleService);

                // If initialize returns false, the activity finishes, which ends the setup flow.
                if (!mBleService.initialize()) {
                    Logger.error(TAG, "Unable to initialize Bluetooth");
                    finish();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info(TAG, "onServiceDisconnected: BleService disconnected");

            // Both references are cleared so that isBleConnected and the controller stop using the
            // lost service.
            mBleService = null;
            bluetoothController.setBleService((CameraBleService) null);
        }
    };

    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra gives ERROR, which matches no case and is ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Logger.info(TAG, "Bluetooth off");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Logger.info(TAG, "Bluetooth on");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Logger.info(TAG, "Bluetooth turning off");
                        // Only TURNING_OFF posts an event. The matching onEvent handler here
                        // disconnects without a message.
                        EventBus.post(new CameraWifiEvents.BluetoothDisabledEvent());
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Logger.info(TAG, "Bluetooth turning on");
                        break;
                }
            }
        }
    };

    /**
     * A one-shot listener: it reruns popOrFinish after the pop completes and then removes itself.
     */
    private final FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            // popOrFinish runs while the listener is still attached. Because the stack is empty at
            // this point, it does not add the listener again.
            popOrFinish();
            getSupportFragmentManager().removeOnBackStackChangedListener(this);
            NavigationUtils.getInstance().clearPending();
        }
    };

    /* ********** Camera Pairing **************** */

    public void showPairing(BluetoothDevice device) {
        Bundle args = new Bundle();
        args.putParcelable("KEY_BLUETOOTH_DEVICE", device);
        args.putSerializable("SETUP_MODE", setupMode);
        showFragment(CameraBluetoothPairingFragment.TAG, args, actionBarTitle());
    }

    private void showWifiScan() {
        Bundle args = new Bundle();
        args.putSerializable("SETUP_MODE", setupMode);
        showFragment(CameraWifiScanFragment.TAG, args, actionBarTitle());
    }

    @Deprecated
    public void showFragment(String tag, Bundle args, String actionBarTitle) {
        showFragmentInternal(tag, args, actionBarTitle, null);
    }

    @Deprecated
    private void showFragmentInternal(String tag, Bundle args, String actionBarTitle, Fragment targetFragment) {
        Logger.verbose(TAG, "showFragment " + tag);

        final FragmentManager fragmentManager = getSupportFragmentManager();

        // If an entry with this tag is already on the stack, popBackStackImmediate pops back to
        // it, shows it again and returns true. Only otherwise is a new fragment created.
        // Fragment.instantiate treats the tag as a class name, so the tag must be the fragment's
        // full class name.
        if (!fragmentManager.popBackStackImmediate(tag, 0)) {
            FragmentTransaction txn = getSupportFragmentManager().beginTransaction();
            Fragment f = Fragment.instantiate(this, tag, args);
            // The target fragment is null except on the ConnectWifiRequest path.
            f.setTargetFragment(targetFragment, 0);
            txn.replace(R.id.hive_fragment_container, f, tag);
            txn.addToBackStack(tag);
            txn.commit();
        }

        // A null title leaves both the title and the subtitle unchanged.
        if (actionBarTitle != null) {
            setTitle(actionBarTitle);
            setActionBarSubtitle(actionBarTitle);
        }

        // Each navigation through this method drops any pending back confirmation.
        confirmBack = false;
    }

    public void onEvent(CameraWifiEvents.ConnectBleEvent event) {
        // This handler needs the service to be bound already, since mBleService is dereferenced
        // directly. A false result from connect is reported as ConnectBleFailedEvent.
        boolean success = mBleService.connect(event.getDevice());
        if (!success) {
            EventBus.post(new CameraWifiEvents.ConnectBleFailedEvent());
        }
    }

    public void onEvent(CameraWifiEvents.BluetoothDisabledEvent event) {
        Logger.verbose(TAG, "user disabled Bluetooth");
        disconnectFromCamera(false);
    }

    public void onEvent(CameraWifiEvents.RetryPairingEvent event) {
        popOrFinish();
    }

    public void onEvent(CameraWifiEvents.ShowWifiScanEvent event) {
        showWifiScan();
    }

    public void onEvent(CameraWifiEvents.ConfirmNetworkEvent event) {
        Bundle args = new Bundle();
        args.putString("KEY_SSID", event.getSsid());
        showDialogFragment(WifiSelectFragment.TAG, args);
    }

    public void onEvent(CameraWifiEvents.ShowWifiPasswordEvent event) {
        Bundle args = new Bundle();
        args.putString("KEY_SSID", event.getSsid());
        args.putSerializable("SETUP_MODE", setupMode);
        showFragment(CameraWifiPasswordFragment.TAG, args, actionBarTitle());
    }

    public void onEvent(CameraWifiEvents.ConnectWifiRequest event) {
        Fragment target = event.getFragment();

        Bundle args = new Bundle();
        args.putString("KEY_SSID", event.getSsid());
        args.putString("KEY_PASSWORD", event.getPassword());
        args.putSerializable("SETUP_MODE", setupMode);

        // The controller is told about the credentials before the join screen appears.
        bluetoothController.onWifiCredentialsEntered();

        // The requesting fragment becomes the target of the join fragment.
        showFragmentInternal(CameraWifiJoinFragment.TAG, args, actionBarTitle(), target);
    }

    public void onEvent(PermissionResultEvent event) {
        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(event.getPermission())) {
            // If the system says a rationale should be shown, the rationale dialog opens.
            // Otherwise the location settings dialog opens.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showDialogFragment(LocationRationaleDialog.TAG, (Parcelable) null);
            } else {
                showDialogFragment(LocationSettingsDialog.TAG, (Parcelable) null);
            }
        }
    }

    public void onEvent(CameraSetupEvents.RequestLocationEvent event) {
        showDialogFragment(LocationSettingsDialog.TAG, (Parcelable) null);
    }

    public void onEvent(CameraSetupEvents.OpenAppSettingsEvent event) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: URI opens this app's details page. The result comes back with request code
        // 101 in onActivityResult.
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        NavigationUtils.getInstance().startForResult(this, intent, 101);
    }

    public void onEvent(CameraSetupEvents.ExitSetupEvent event) {
        // Both outcomes reset the last viewed page to the dashboard and refresh device features.
        settingsProvider.get().setLastPageTypeViewed(DashboardHomeFragment.TAG);
        DeviceFeatures.getDeviceFeatureInterface().refresh(true);

        // Success finishes the activity with result code 100. Failure resets the controller, and
        // after 1000 ms disconnects and starts HiveBottomDrawerActivity in a fresh task. The new
        // Handler() uses the looper of the calling thread.
        if (event.isSuccessful()) {
            disconnectFromCamera(false);
            setResult(100);
            finish();
        } else {
            bluetoothController.reset();
            new Handler().postDelayed(() -> {
                disconnectFromCamera(false);
                final Intent intent = new Intent(CameraOnboardingActivity.this, HiveBottomDrawerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 is checked, and the flow resets only if location is still off on
        // return.
        if ((requestCode == 101) && !LocationPermissionUtils.isLocationEnabled(this)) {
            Logger.error(TAG, "user failed to enable location");
            popOrFinish();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // titleView is looked up again before every title change.
        titleView = (TextView) findViewById(R.id.title);
        super.setTitle(title);
    }

    @Override
    public void onEvent(LoadingStateEvent event) {
        /* no-op */
    }

    public BluetoothController getBluetoothController() {
        return bluetoothController;
    }

    public void setBleUnsupported(boolean bleUnsupported) {
        this.bleUnsupported = bleUnsupported;
    }

    public OnboardingSession getOnboardingSession() {
        return onboardingSession;
    }

    public CameraComponent getSetupComponent() {
        return component;
    }

    @Override
    public void onJoinViewDestroyed() {
        // Once the join view is gone, back no longer asks for confirmation.
        confirmBack = false;
    }

    @Override
    public void onStartAgain(boolean showMessage) {
        disconnectFromCamera(showMessage);
    }
}
