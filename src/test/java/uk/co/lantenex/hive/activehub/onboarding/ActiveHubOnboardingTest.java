/*
 * Runs the Active Hub set-up activity end to end with Robolectric. A hub object that advertises
 * over Bluetooth LE, accepts a GATT connection and knows its Wi-Fi networks is wired into the
 * shadow Bluetooth and Wi-Fi services. Each test then walks a journey through scanning, pairing
 * and network entry. The install journey ends with the cloud's setupState at COMPLETE. The
 * migration journey adds a warning dialog, an upgrade check and a failure page that offers a call.
 * Every step is a click whose queued work the base class's deliver lets finish.
 */
package uk.co.lantenex.hive.activehub.onboarding;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.activehub.ActiveHubStandIn;
import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.activehub.ActiveHubTest;
import uk.co.lantenex.hive.activehub.dialog.ActiveHubDialogFragment;
import uk.co.lantenex.hive.activehub.dialog.HubUpgradeWarningDialogFragment;
import uk.co.lantenex.hive.activehub.migration.HubMigrationFailedFragment;
import uk.co.lantenex.hive.activehub.onboarding.getstarted.ActiveHubOnboardingActivity;
import uk.co.lantenex.hive.activehub.onboarding.getstarted.ActiveHubOnboardingActivity.OnboardingJourney;
import uk.co.lantenex.hive.activehub.onboarding.pairing.BluetoothPairingFragment;
import uk.co.lantenex.hive.activehub.onboarding.scan.BluetoothScanFragment;
import uk.co.lantenex.hive.activehub.onboarding.setup.ConnectionFragment;
import uk.co.lantenex.hive.activehub.onboarding.wifi.ActiveHubIncorrectPasswordFragment;
import uk.co.lantenex.hive.activehub.onboarding.wifi.AnotherWifiNetworkFragment;
import uk.co.lantenex.hive.activehub.onboarding.wifi.WifiNoConnectionFragment;
import uk.co.lantenex.hive.activehub.onboarding.wifi.WifiPasswordFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Active Hub's set-up: from what it listens for, over Bluetooth and Wi-Fi, to the hub on Hive. */
public class ActiveHubOnboardingTest extends ActiveHubTest {

    /**
     * The phone's current network, which the hub is given along with PASSWORD as one it can join.
     */
    private static final String HOME_WIFI = "Home Wi-Fi";
    private static final String PASSWORD = "hive-1234";

    private ActiveHubStandIn hub;
    private ActiveHubOnboardingActivity activity;

    @Before
    public void hubNearby() {
        // The hub is tied to the test's cloud, where the install test later reads its setupState.
        hub = new ActiveHubStandIn("Hive Hub 360", "00:1E:5E:0A:11:22").withNetwork(HOME_WIFI, PASSWORD)
                .registersWith(cloud);
        Context context = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // Sets the phone's connected SSID, which the Wi-Fi page later shows as the network to
        // join.
        shadowOf(wifi).setSSID(HOME_WIFI);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(hub.getAddress());
        // When the app opens GATT to the hub's device, this adds the hub's service and reports the
        // connection, so pairing can discover the service.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(hub.getService());
            shadowOf(gatt).notifyConnection(hub.getAddress());
        });
        // Queues a single scan result built from the hub's advertisement at an RSSI of -50, so the
        // scan list shows exactly one hub.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device,
                ScanRecord.parseFromBytes(hub.getAdvertisement()), -50, SystemClock.elapsedRealtimeNanos()));
    }

    private void start(OnboardingJourney journey) {
        // Builds and resumes the activity for the chosen journey, then delivers queued work so the
        // first page is up.
        activity = Robolectric.buildActivity(ActiveHubOnboardingActivity.class,
                ActiveHubOnboardingActivity.createIntent(RuntimeEnvironment.getApplication(), journey)).setup().get();
        deliver();
    }

    /** Finds the hub, picks it, pairs and goes on to its Wi-Fi. */
    private void pairHub() {
        // Next leaves the first page for the scan page.
        click(activity, R.id.button_next);
        assertNotNull(shown(activity, BluetoothScanFragment.class));
        ListView hubs = activity.findViewById(R.id.list_scan_results);
        assertEquals(1, hubs.getCount());
        // Picking the only result starts pairing, and the header then reads as completed.
        shadowOf(hubs).performItemClick(0);
        deliver();
        assertEquals(activity.getString(R.string.active_hub_pairing_header_completed),
                text(activity.getWindow().getDecorView(), R.id.text_pairing_bluetooth_header));
        click(activity, R.id.button_connect_to_wifi);
        assertNotNull(shown(activity, WifiPasswordFragment.class));
    }

    private void enter(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void setsUpTheHubAfterAWrongPassword() {
        start(OnboardingJourney.INSTALL);
        // The install journey shows its own privacy text, while the migration test checks the
        // other one.
        assertEquals(activity.getString(R.string.active_hub_privacy_policy_body_install),
                text(activity.getWindow().getDecorView(), R.id.active_hub_privacy_policy_body));
        pairHub();
        assertEquals(HOME_WIFI, text(activity.getWindow().getDecorView(), R.id.text_ssid_value));
        assertEquals(hub.getAddress(), text(activity.getWindow().getDecorView(), R.id.text_mac_address));
        // With no password typed yet, connect is disabled.
        assertFalse(activity.findViewById(R.id.button_connect_to_wifi).isEnabled());

        enter(R.id.edit_wifi_password, "wrong");
        // A wrong password leads to the incorrect-password page, and after retry the password
        // field can be filled in again.
        click(activity, R.id.button_connect_to_wifi);
        assertNotNull(shown(activity, ActiveHubIncorrectPasswordFragment.class));
        click(activity, R.id.retry_button);

        enter(R.id.edit_wifi_password, PASSWORD);
        click(activity, R.id.button_connect_to_wifi);
        // The hub has joined the home network, and finishing set-up ends the activity with the
        // cloud's setupState at COMPLETE.
        assertEquals(HOME_WIFI, hub.getJoinedSsid());
        // Waits for either a next activity or finishing, whichever comes, while the assertions
        // below require finishing.
        await(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        assertEquals("COMPLETE", cloud.attribute(hub.getNodeId(), "setupState").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void joinsAnotherNetworkTheHubCanReach() {
        // The hub also knows Garage, while Office, tried first, is unknown to it and leads to the
        // no-connection page.
        hub.withNetwork("Garage", "garage-99");
        start(OnboardingJourney.INSTALL);
        pairHub();
        enter(R.id.edit_wifi_password, "wrong");
        click(activity, R.id.button_connect_to_wifi);
        // From the incorrect-password page, join another opens a page with SSID and password
        // fields whose connect button starts disabled.
        click(activity, R.id.text_join_another);
        assertNotNull(shown(activity, AnotherWifiNetworkFragment.class));
        assertFalse(activity.findViewById(R.id.button_connect_to_wifi).isEnabled());

        enter(R.id.edit_wifi_ssid, "Office");
        enter(R.id.edit_wifi_password, "office-1");
        click(activity, R.id.button_connect_to_wifi);
        assertNotNull(shown(activity, WifiNoConnectionFragment.class));
        click(activity, R.id.text_join_another);
        enter(R.id.edit_wifi_ssid, "Garage");
        enter(R.id.edit_wifi_password, "garage-99");
        click(activity, R.id.button_connect_to_wifi);
        assertEquals("Garage", hub.getJoinedSsid());
        // A joined network moves on to the page that connects the hub to the cloud.
        assertNotNull(shown(activity, ConnectionFragment.class));
        assertEquals(activity.getString(R.string.active_hub_connecting_to_hive),
                text(activity.getWindow().getDecorView(), R.id.active_hub_connecting_text_title));
    }

    @Test
    public void movesTheDevicesOrOffersACallWhenTheyCannotMove() {
        // The migration journey shows its own privacy text, then a warning dialog before the scan.
        start(OnboardingJourney.MIGRATION);
        assertEquals(activity.getString(R.string.active_hub_privacy_policy_body_migration),
                text(activity.getWindow().getDecorView(), R.id.active_hub_privacy_policy_body));
        click(activity, R.id.button_next);
        DialogFragment warning = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ActiveHubDialogFragment.TAG);
        assertEquals(activity.getString(R.string.active_hub_migration_warning_dialog_title),
                text(warning.getView(), R.id.title));
        warning.getView().findViewById(R.id.ok_button).performClick();
        deliver();
        assertNotNull(shown(activity, BluetoothScanFragment.class));

        // Marking the cloud's existing hub ABSENT makes the move fail after Wi-Fi, which leads to
        // the failure page.
        cloud.setAttribute(HiveCloud.HUB, "presence", "ABSENT");
        ListView hubs = activity.findViewById(R.id.list_scan_results);
        shadowOf(hubs).performItemClick(0);
        deliver();
        // The first click leaves the pairing page for the password page, and the second submits
        // the password.
        click(activity, R.id.button_connect_to_wifi);
        enter(R.id.edit_wifi_password, PASSWORD);
        click(activity, R.id.button_connect_to_wifi);
        await(() -> shown(activity, HubMigrationFailedFragment.class) != null);
        click(activity, R.id.call_button);
        // The call button starts a dial intent for a fixed number.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:08000000000", dial.getDataString());
    }

    @Test
    public void warnsThatTheOldHubMustUpgradeFirst() {
        // An upgrade listed for the existing hub makes the first step show an upgrade warning
        // instead. Its body is filled in later, hence the second wait.
        cloud.addHubUpgrade(HiveCloud.HUB, "2.1.0", 15);
        start(OnboardingJourney.MIGRATION);
        click(activity, R.id.button_next);
        String tag = HubUpgradeWarningDialogFragment.class.getSimpleName();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        await(() -> !text(dialog.getView(), R.id.textBody).isEmpty());
        // The body is the formatted resource with the version and the number given to
        // addHubUpgrade.
        assertEquals(activity.getString(R.string.active_hub_upgrade_before_migration_dialog_body, "2.1.0", 15),
                text(dialog.getView(), R.id.textBody));
    }

    @Test
    public void asksBeforeStoppingTheSetUp() {
        start(OnboardingJourney.INSTALL);
        // Closing asks first, and confirming with OK finishes the activity.
        click(activity, R.id.active_hub_onboarding_close);
        DialogFragment stop = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ActiveHubDialogFragment.TAG);
        assertEquals(activity.getString(R.string.active_hub_cancel_setup_dialog_title), text(stop.getView(), R.id.title));
        stop.getView().findViewById(R.id.ok_button).performClick();
        deliver();
        assertTrue(activity.isFinishing());
    }
}
