package uk.co.lantenex.hive.ui.leak;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;

import standin.cloud.HiveCloud;
import standin.leak.LeakSensorStandIn;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.leaksensor.LeakSensor;
import uk.co.lantenex.hive.mimic.HomeTest;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupFindFragment;
import uk.co.lantenex.hive.ui.leak.di.LeakModule;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingActivity;
import uk.co.lantenex.hive.ui.leak.settings.LeakSettingsChangeWifiFragment;
import uk.co.lantenex.hive.ui.leak.wifisetup.LeakWifiConnectToSensorFragment;
import uk.co.lantenex.hive.ui.leak.wifisetup.LeakWifiConnectingFragment;
import uk.co.lantenex.hive.ui.leak.wifisetup.LeakWifiInfoFragment;
import uk.co.lantenex.hive.ui.leak.wifisetup.LeakWifiUnknownErrorFragment;
import uk.co.lantenex.hive.ui.leak.wifisetup.LeakWifiWrongPassFragment;
import uk.co.lantenex.hive.ui.leak.wifisetup.WifiSetupFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The leak sensor joining the home Wi-Fi: the phone on the sensor's network, then how the sensor's joining ends. */
public class LeakWifiTest extends HomeTest {

    private LeakSensorStandIn sensor;
    /**
     * Reassigned by every start call. The error test builds a second activity into this same
     * field.
     */
    private LeakOnboardingActivity activity;

    @Before
    public void sensorWaitingForSetUp() throws IOException {
        sensor = new LeakSensorStandIn().start();
        // commit() writes synchronously, so the url is in the preferences before any activity in
        // the test is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(LeakModule.PREFERENCES, 0).edit()
                .putString(LeakModule.PREF_SENSOR_URL, sensor.url()).commit();
        // The flags are static, so they are reset before every test. The settings test turns them
        // off itself.
        WifiSetupFlags.inSetupFlow = true;
        WifiSetupFlags.isOnboarding = true;
    }

    @After
    public void switchOff() throws IOException {
        sensor.shutdown();
    }

    private void start(Class<? extends Fragment> step, android.os.Bundle args) {
        activity = Robolectric.buildActivity(LeakOnboardingActivity.class,
                LeakOnboardingActivity.createIntent(RuntimeEnvironment.getApplication(), step, args)).setup().get();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.hive_fragment_container);
    }

    @Test
    public void thePhoneJoinsTheSensorsNetworkAfterTheInfo() {
        start(LeakWifiInfoFragment.class, null);
        click(activity, R.id.next_button);
        await(() -> shown() instanceof LeakWifiConnectToSensorFragment);
        click(activity, R.id.copy_password);

        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID carries surrounding quotes, the form WifiManager reports a UTF-8 network name
        // in. A COMPLETED supplicant state marks the link as established.
        shadowOf(info).setSSID("\"Hive Leak 4F2A\"");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        // The connectivity change broadcast is what makes the app look at the faked connection
        // info. No real network change happens under Robolectric.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        await(() -> shown() instanceof LeakWifiConnectingFragment);
    }

    @Test
    public void joinedSensorGoesOnToFittingIt() {
        cloud.setAttribute(HiveCloud.LEAK_SENSOR, LeakSensor.ATTRIBUTE_DEVICE_ID, LeakSensorStandIn.HARDWARE_ID);
        // newInstance(false) is built only for its argument bundle, which becomes the activity's
        // starting arguments. False is the onboarding case here and true the settings case below.
        start(LeakWifiConnectingFragment.class, LeakWifiConnectingFragment.newInstance(false).getArguments());
        await(() -> activity.getString(R.string.leak_wifi_connected_headline)
                .equals(((TextView) activity.findViewById(R.id.text_headline)).getText().toString()));
        assertNotNull(sensor.getUserId());
        click(activity, R.id.next_button);
        await(() -> shown() instanceof LeakDeviceSetupFindFragment);
    }

    @Test
    public void changingTheWifiFromSettingsEndsOnceJoined() {
        WifiSetupFlags.inSetupFlow = false;
        WifiSetupFlags.isOnboarding = false;
        start(LeakSettingsChangeWifiFragment.class, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(activity, R.id.connectBtn);
        await(() -> shown() instanceof LeakWifiConnectToSensorFragment);

        // A fresh activity starts at the connecting page with the settings argument, and the
        // earlier activity is left as it was.
        start(LeakWifiConnectingFragment.class, LeakWifiConnectingFragment.newInstance(true).getArguments());
        await(() -> activity.findViewById(R.id.next_button).getVisibility() == android.view.View.VISIBLE
                && activity.getString(R.string.leak_wifi_connected_headline)
                .equals(((TextView) activity.findViewById(R.id.text_headline)).getText().toString()));
        click(activity, R.id.next_button);
        // On the settings path, next finishes the activity instead of going on to fitting.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPasswordOrAnUnseenNetworkIsSaid() {
        sensor.setOutcome("wrong_password");
        start(LeakWifiConnectingFragment.class, LeakWifiConnectingFragment.newInstance(false).getArguments());
        await(() -> shown() instanceof LeakWifiWrongPassFragment);
        assertEquals(LeakSensorStandIn.HOME_NETWORK,
                ((TextView) activity.findViewById(R.id.ssid_textview)).getText().toString());
        click(activity, R.id.retry_button);
        await(() -> shown() instanceof LeakWifiConnectToSensorFragment);

        // The outcome changes before the new activity starts, so the second connecting page gets
        // no_network.
        sensor.setOutcome("no_network");
        start(LeakWifiConnectingFragment.class, LeakWifiConnectingFragment.newInstance(false).getArguments());
        await(() -> shown() instanceof LeakWifiUnknownErrorFragment);
    }
}
