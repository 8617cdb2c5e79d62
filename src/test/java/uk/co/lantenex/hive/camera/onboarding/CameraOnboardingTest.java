/*
 * Robolectric tests that drive the camera onboarding activity screen by screen against a
 * HiveViewCamera object over shadow Bluetooth. setUp enables the adapter, binds CameraBleService
 * and grants location. Each test then queues a scan result, taps through the fragments and calls
 * connectCamera once the pairing screen has opened a GATT link. After that, serveCamera passes the
 * app's latest write to the camera object and returns its answer as a characteristic notification,
 * so it is called after every step that makes the app write. pairForInstall and joinHome bundle
 * the shared install steps.
 */
package uk.co.lantenex.hive.camera.onboarding;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;

import standin.camera.HiveViewCamera;
import uk.co.lantenex.hive.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.lantenex.hive.camera.CameraTestSupport.await;
import static uk.co.lantenex.hive.camera.CameraTestSupport.idle;
import static uk.co.lantenex.hive.camera.CameraTestSupport.laidOut;
import static uk.co.lantenex.hive.camera.CameraTestSupport.signIn;


/**
 * Camera onboarding from its start against the Hive View camera stand-in over a simulated Bluetooth link.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraOnboardingTest {

    /**
     * Static so it keeps counting across test instances; JUnit builds a new instance for each
     * test, so each test takes the next value.
     */
    private static int nextAddress;
    /**
     * The counter fills the last octet as two hex digits: the first instance gets
     * 00:11:22:33:44:00 and the second ...:01. From the 257th instance the octet would have three
     * digits.
     */
    private final String ADDRESS = String.format("00:11:22:33:44:%02X", nextAddress++);

    /**
     * By default the camera offers "Home" with a password and "Guest" with none. Some tests
     * replace it before pairing, and the replacement is used from the first serveCamera call.
     */
    private HiveViewCamera camera = new HiveViewCamera("CAM-HW-1")
            .withNetwork("Home", 3, "secret-pw").withNetwork("Guest", 1, null);
    /**
     * Created in connectCamera and reused by serveCamera, so serveCamera can deliver an answer
     * only after connectCamera has run.
     */
    private BluetoothGattCharacteristic readCharacteristic;
    private ActivityController<CameraOnboardingActivity> controller;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // The service is created directly and its binder is registered for its component name, so
        // binding to CameraBleService returns this instance's binder.
        CameraBleService service = Robolectric.setupService(CameraBleService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, CameraBleService.class), service.onBind(null));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @org.junit.After
    public void closeLink() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // BluetoothStateManager is reached through getInstance, so its link outlives the activity;
        // it is disconnected here after every test.
        uk.co.lantenex.hive.utils.BluetoothStateManager.getInstance().disconnect();
    }

    @Test
    public void changesTheCameraWifiOverBluetooth() {
        controller = Robolectric.buildActivity(CameraOnboardingActivity.class,
                CameraOnboardingActivity.newIntent(RuntimeEnvironment.getApplication(), SetupMode.CHANGE_WIFI, CameraType.HIVE_VIEW))
                .setup();
        CameraOnboardingActivity activity = controller.get();
        idle();
        // In CHANGE_WIFI mode the first screen is get-started, with no privacy policy step before
        // it.
        assertTrue(current(activity) instanceof CameraGetStartedFragment);
        // the camera advertises nearby
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        // The scan result is queued before the setup tap so it is already there when scanning
        // starts. In this ScanResult constructor -50 is the RSSI, and advertisement() supplies the
        // camera's service UUID.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, 0, 0, 0, 0, 0, -50, 0, advertisement(), 0));
        activity.findViewById(R.id.obscura_setup_button).performClick();
        idle();
        // the settings will be removed dialog, then the scan for the camera
        ((android.support.v4.app.DialogFragment) current(activity).getFragmentManager()
                .findFragmentByTag(CameraSettingsWillBeRemovedDialog.TAG)).getDialog().findViewById(R.id.positiveBtn).performClick();
        idle();
        // Only after the settings-will-be-removed dialog is accepted does the scan fragment
        // appear.
        assertTrue(current(activity) instanceof uk.co.lantenex.hive.camera.onboarding.devicescan.CameraBluetoothScanFragment);

        ListView list = activity.findViewById(R.id.hivecam_scan_list);
        // The row view is taken from the adapter itself because the ListView has never been laid
        // out.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        assertTrue(current(activity) instanceof CameraBluetoothPairingFragment);

        // Choosing the device is expected to have opened a GATT connection. connectCamera
        // completes it and answers the app's first write.
        connectCamera(device);
        TextView title = activity.findViewById(R.id.fragment_obscura_pairing_title);
        assertEquals(activity.getString(R.string.hivecam_pairing_title_paired), title.getText().toString());

        activity.findViewById(R.id.fragment_obscura_pairing_button).performClick();
        idle();
        assertTrue(current(activity) instanceof CameraWifiScanFragment);
        // Answers the app's Wi-Fi scan request, which gives the list the camera's two networks.
        serveCamera();
        ListView networks = null;
        android.support.v7.widget.RecyclerView wifiList = activity.findViewById(R.id.fragment_obscura_wifi_list);
        assertEquals(2, wifiList.getAdapter().getItemCount());

        // "Home": confirm it, then a wrong password
        wifiList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Laying out creates the row views. Row 0 is "Home", the first network the camera lists.
        wifiList.layout(0, 0, 1080, 1920);
        wifiList.getChildAt(0).performClick();
        idle();
        android.support.v4.app.DialogFragment confirm = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(WifiSelectFragment.TAG);
        ((android.support.v7.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(current(activity) instanceof CameraWifiPasswordFragment);
        ((EditText) activity.findViewById(R.id.fragment_obscura_password_edittext)).setText("wrong-password");
        // A wrong password moves to the join fragment, but the outcome shows only after
        // serveCamera passes the join request to the camera.
        activity.findViewById(R.id.fragment_obscura_password_connect_button).performClick();
        idle();
        assertTrue(current(activity) instanceof CameraWifiJoinFragment);
        serveCamera();
        assertEquals(activity.getString(R.string.hivecam_wifi_join_error_title_password),
                ((TextView) activity.findViewById(R.id.fragment_obscura_joining_title)).getText().toString());
        // The camera object records no joined network after rejecting the password.
        assertEquals(null, camera.getJoinedSsid());

        // try again with the right password
        activity.findViewById(R.id.fragment_obscura_joining_button).performClick();
        idle();
        // An exact class comparison rather than instanceof, so only the password fragment itself
        // passes, not a subclass.
        assertEquals(CameraWifiPasswordFragment.class, current(activity).getClass());
        ((EditText) activity.findViewById(R.id.fragment_obscura_password_edittext)).setText("secret-pw");
        activity.findViewById(R.id.fragment_obscura_password_connect_button).performClick();
        idle();
        serveCamera();
        // A single serveCamera call after the second connect is enough for the camera to accept
        // the right password and report the join.
        assertEquals("Home", camera.getJoinedSsid());
        assertEquals(activity.getString(R.string.hivecam_change_wifi_join_success_title),
                ((TextView) activity.findViewById(R.id.fragment_obscura_joining_title)).getText().toString());
    }

    @Test
    public void installAsksForThePrivacyPolicyThenRefusesACameraOfAnotherAccount() {
        // claimedByOther makes the camera answer as belonging to another account, so the pairing
        // screen is expected to show the already-claimed title instead of paired.
        camera = new HiveViewCamera("CAM-HW-2").claimedByOther();
        controller = Robolectric.buildActivity(CameraOnboardingActivity.class,
                CameraOnboardingActivity.newIntent(RuntimeEnvironment.getApplication(), SetupMode.INSTALL, CameraType.HIVE_VIEW))
                .setup();
        CameraOnboardingActivity activity = controller.get();
        idle();
        // In INSTALL mode the privacy policy dialog fragment comes before get-started.
        assertTrue(current(activity) instanceof CameraPrivacyPolicyDialogFragment);
        activity.findViewById(R.id.hivecam_privacy_accept).performClick();
        idle();
        assertTrue(current(activity) instanceof CameraGetStartedFragment);
        assertEquals("Set up Hive View", ((TextView) activity.findViewById(R.id.get_started_header)).getText().toString());

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, 0, 0, 0, 0, 0, -50, 0, advertisement(), 0));
        activity.findViewById(R.id.obscura_setup_button).performClick();
        idle();
        ListView list = activity.findViewById(R.id.hivecam_scan_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        connectCamera(device);
        assertEquals(activity.getString(R.string.hivecam_pairing_title_already_claimed),
                ((TextView) activity.findViewById(R.id.fragment_obscura_pairing_title)).getText().toString());
    }

    /** Install: privacy policy accepted, get started, the camera found and paired. */
    private CameraOnboardingActivity pairForInstall() {
        // Runs the install path up to the Wi-Fi list and leaves the activity on the Wi-Fi scan
        // page, so callers go on with serveCamera.
        controller = Robolectric.buildActivity(CameraOnboardingActivity.class,
                CameraOnboardingActivity.newIntent(RuntimeEnvironment.getApplication(), SetupMode.INSTALL, CameraType.HIVE_VIEW))
                .setup();
        CameraOnboardingActivity activity = controller.get();
        idle();
        activity.findViewById(R.id.hivecam_privacy_accept).performClick();
        idle();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, 0, 0, 0, 0, 0, -50, 0, advertisement(), 0));
        activity.findViewById(R.id.obscura_setup_button).performClick();
        idle();
        ListView list = activity.findViewById(R.id.hivecam_scan_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        // connectCamera answers through the camera field, so a test that needs another camera must
        // assign it before calling pairForInstall.
        connectCamera(device);
        activity.findViewById(R.id.fragment_obscura_pairing_button).performClick();
        idle();
        return activity;
    }

    /** On the Wi-Fi list: join "Home" with its password. */
    private void joinHome(CameraOnboardingActivity activity) {
        // Answers the pending Wi-Fi scan so the list has rows to tap.
        serveCamera();
        android.support.v7.widget.RecyclerView wifiList = activity.findViewById(R.id.fragment_obscura_wifi_list);
        wifiList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        wifiList.layout(0, 0, 1080, 1920);
        // Row 0 is taken as "Home", which each caller's camera lists first.
        wifiList.getChildAt(0).performClick();
        idle();
        ((android.support.v7.app.AlertDialog) ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(WifiSelectFragment.TAG)).getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.fragment_obscura_password_edittext)).setText("secret-pw");
        activity.findViewById(R.id.fragment_obscura_password_connect_button).performClick();
        idle();
        // Passes the join request carrying the password to the camera, after which the join screen
        // shows its result.
        serveCamera();
    }

    @Test
    public void aTapOnANetworkRightAfterTheListIsClearedIsIgnored() {
        CameraOnboardingActivity activity = pairForInstall();
        serveCamera();
        android.support.v7.widget.RecyclerView wifiList = activity.findViewById(R.id.fragment_obscura_wifi_list);
        wifiList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        wifiList.layout(0, 0, 1080, 1920);
        // The row view is captured while the list still holds "Home". After clearNetworks its
        // position no longer refers to any network.
        View home = wifiList.getChildAt(0);
        // the list is cleared for a new scan, as on coming back to the page, and "Home" is tapped before the next layout
        ((CameraWifiScanListAdapter) wifiList.getAdapter()).clearNetworks();
        // The stale row is clicked before any new layout, which is the case under test: no
        // confirmation dialog may open and the page must not change.
        home.performClick();
        idle();
        assertTrue(current(activity) instanceof CameraWifiScanFragment);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(WifiSelectFragment.TAG));
    }

    @Test
    public void installsTheCameraUpgradesItsFirmwareAndNamesIt() throws Exception {
        // Unlike the other onboarding tests, this one signs in, because the firmware version and
        // the camera's name are checked in the cloud.
        standin.cloud.HiveCloud cloud = signIn();
        // The hardware id matches the cloud's camera so the cloud's records for it can be read.
        // The camera has only "Home" for joinHome to pick.
        camera = new HiveViewCamera(standin.cloud.HiveCloud.CAMERA_HARDWARE_ID).withNetwork("Home", 3, "secret-pw");
        CameraOnboardingActivity activity = pairForInstall();
        joinHome(activity);
        // Both waits poll because the firmware change in the cloud and the upgrade-required title
        // appear asynchronously after the join.
        await(() -> standin.cloud.CameraServices.LATEST_FIRMWARE.equals(
                cloud.cameraServices().firmwareVersion(standin.cloud.HiveCloud.CAMERA_HARDWARE_ID)));
        await(() -> activity.getString(R.string.hivecam_wifi_join_upgrade_required_title).equals(
                ((TextView) activity.findViewById(R.id.fragment_obscura_joining_title)).getText().toString()));
        activity.findViewById(R.id.fragment_obscura_joining_button).performClick();
        idle();
        assertTrue(current(activity) instanceof uk.co.lantenex.hive.camera.hiveview.HiveCamDeviceDetailsFragment);
        EditText name = activity.findViewById(R.id.camera_name_edit);
        // A name of only spaces must leave save not clickable; the real name is then set and
        // saved.
        name.setText("   ");
        assertFalse(activity.findViewById(R.id.save_button).isClickable());
        name.setText("Front door");
        activity.findViewById(R.id.save_button).performClick();
        // The saved name is read from the cloud's node under the camera id, not the hardware id.
        await(() -> "Front door".equals(cloud.node(standin.cloud.HiveCloud.CAMERA).get("name").getAsString()));
        await(activity::isFinishing);
        // The activity finishes with result code 100 once the name is saved.
        assertEquals(100, shadowOf(activity).getResultCode());
    }

    @Test
    public void showsTheCameraNetworkWhenItCannotReachHive() {
        camera = new HiveViewCamera("CAM-HW-3").withNetwork("Home", 3, "secret-pw").platformUnreachable();
        CameraOnboardingActivity activity = pairForInstall();
        joinHome(activity);
        assertEquals(activity.getString(R.string.hivecam_wifi_join_error_title_hive),
                ((TextView) activity.findViewById(R.id.fragment_obscura_joining_title)).getText().toString());
        activity.findViewById(R.id.fragment_obscura_more_information).performClick();
        idle();
        assertTrue(current(activity) instanceof CameraInfoFragment);
        // The info page is expected to show the address and the platform error that this camera
        // object reports.
        assertEquals("192.168.1.23", ((TextView) activity.findViewById(R.id.hivecam_info_ip_value)).getText().toString());
        assertEquals("TLS handshake failed",
                ((TextView) activity.findViewById(R.id.hivecam_info_platform_error_value)).getText().toString());
    }

    @Test
    public void aCameraThatStopsAnsweringIsShownAsNotResponding() {
        camera = new HiveViewCamera("CAM-HW-4").withNetwork("Home", 3, "secret-pw").silent();
        CameraOnboardingActivity activity = pairForInstall();
        serveCamera();
        // Moves the main looper's clock forward by the app's response timeout, so the timeout
        // fires at once instead of after real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(BluetoothController.RESPONSE_TIMEOUT_MS));
        idle();
        assertEquals(activity.getString(R.string.hivecam_pairing_title_not_responding),
                ((TextView) activity.findViewById(R.id.fragment_obscura_pairing_title)).getText().toString());
        activity.findViewById(R.id.fragment_obscura_pairing_button).performClick();
        idle();
        // From the not-responding state, the pairing button returns to get-started.
        assertTrue(current(activity) instanceof CameraGetStartedFragment);
    }

    /** The camera's advertisement: the complete list of its 128-bit service UUIDs. */
    private static android.bluetooth.le.ScanRecord advertisement() {
        UUID uuid = UUID.fromString(HiveViewCamera.SERVICE_UUID);
        // 18 bytes hold one AD structure: a length byte, a type byte and the 16 UUID bytes.
        java.nio.ByteBuffer bytes = java.nio.ByteBuffer.allocate(18).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The length, 17, counts the type byte plus the 16 UUID bytes, and type 0x07 is the
        // Bluetooth "complete list of 128-bit service UUIDs". Bluetooth sends UUIDs least
        // significant byte first, so writing the low 64 bits and then the high 64 bits in
        // little-endian order reverses all 16 bytes.
        bytes.put((byte) 17).put((byte) 0x07).putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
        return android.bluetooth.le.ScanRecord.parseFromBytes(bytes.array());
    }

    private void connectCamera(BluetoothDevice device) {
        java.util.List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // Takes the most recent GATT object the app opened for this device, the same choice
        // serveCamera makes.
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(HiveViewCamera.SERVICE_UUID),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The read characteristic allows notify and read. Its descriptor 00002902 is the standard
        // Client Characteristic Configuration descriptor, which is used to turn notifications on.
        readCharacteristic = new BluetoothGattCharacteristic(UUID.fromString(HiveViewCamera.READ_CHARACTERISTIC_UUID),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ, 0);
        readCharacteristic.addDescriptor(new BluetoothGattDescriptor(
                UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(
                UUID.fromString(HiveViewCamera.WRITE_CHARACTERISTIC_UUID), BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        // Both characteristics are attached before the service is registered, so service discovery
        // returns the complete service.
        service.addCharacteristic(readCharacteristic);
        service.addCharacteristic(write);
        shadowGatt.addDiscoverableService(service);
        // Reports the connection for ADDRESS; idle lets the app react, then serveCamera answers
        // whatever it wrote first.
        shadowGatt.notifyConnection(ADDRESS);
        idle();
        serveCamera();
    }

    /** Hands what the app wrote to the camera stand-in and notifies its answer. */
    private void serveCamera() {
        // The loop runs once, for the test's single device address.
        for (BluetoothDevice device : new BluetoothDevice[]{BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)}) {
            BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(shadowOf(device).getBluetoothGatts().size() - 1);
            byte[] written = shadowOf(gatt).getLatestWrittenBytes();
            // Null when the app has written nothing yet, in which case nothing is answered.
            if (written != null) {
                byte[] answer = camera.onWrite(written);
                // A null answer means the camera stays quiet, as the silent camera does, so no
                // notification is sent.
                if (answer != null) {
                    readCharacteristic.setValue(answer);
                    // The answer is set as the read characteristic's value and delivered through
                    // the app's own GATT callback, the way a notification from a device arrives.
                    shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, readCharacteristic);
                }
            }
        }
        // Lets the app handle the notification before the caller checks the screen.
        idle();
    }

    private static Fragment current(CameraOnboardingActivity activity) {
        // The fragment shown in hive_fragment_container, or null if none is there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.hive_fragment_container);
    }
}
