/*
 * Shows leak sensor settings screens in HomeTest's host activity. Each test checks either the next
 * activity started from the screen, including the extras that choose its fragment, or the flow
 * time and alert rules held by the cloud. Flow alerts open with load_fragment, while the Wi-Fi
 * change goes to LeakOnboardingActivity with its step class in leak_step.
 */
package uk.co.lantenex.hive.ui.leak;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.mimic.HomeTest;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakFlowTimeSetupFragment;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingActivity;
import uk.co.lantenex.hive.ui.leak.settings.LeakSensorSettingsFragment;
import uk.co.lantenex.hive.ui.leak.settings.LeakSettingsAlertNotificationFragment;
import uk.co.lantenex.hive.ui.leak.settings.LeakSettingsChangeWifiFragment;
import uk.co.lantenex.hive.ui.leak.settings.LeakSettingsFlowAlertsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The leak sensor's settings: the ways on to its flow alerts and Wi-Fi, and how its alerts reach the user. */
public class LeakSettingsTest extends HomeTest {

    @Test
    public void opensFlowAlertsAndTheWifiChange() {
        show(LeakSensorSettingsFragment.class, null);
        // Each click starts its own activity, and getNextStartedActivity takes them in order, so
        // the flow alerts intent must be read before the Wi-Fi one.
        click(host, R.id.leak_flow_alert);
        assertEquals(LeakSettingsFlowAlertsFragment.FRAGMENT_TAG,
                shadowOf(host).getNextStartedActivity().getStringExtra("load_fragment"));
        click(host, R.id.leak_wifi);
        Intent wifi = shadowOf(host).getNextStartedActivity();
        assertEquals(LeakOnboardingActivity.class.getName(), wifi.getComponent().getClassName());
        assertEquals(LeakSettingsChangeWifiFragment.class.getName(), wifi.getStringExtra("leak_step"));
    }

    @Test
    public void flowAlertsShowTheFlowTimeAndOfferToChangeIt() {
        // 15 * 60 is 900 seconds, which the screen must show as "15 min"; reloadNodes runs before
        // show() so the app has the new value.
        cloud.setAttribute(HiveCloud.LEAK_SENSOR, "largeLeakDuration", 15 * 60);
        reloadNodes();
        show(LeakSettingsFlowAlertsFragment.class, null);
        assertEquals("15 min", ((TextView) host.findViewById(R.id.leak_time)).getText().toString());
        click(host, R.id.flow_timer);
        // Tapping the timer must add the flow time setup fragment to the host's fragment manager
        // under its TAG.
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag(LeakFlowTimeSetupFragment.TAG));
    }

    @Test
    public void savesTheChosenAlertsAndKeepsOneAtLeast() {
        show(LeakSettingsAlertNotificationFragment.class, null);
        CheckBox push = host.findViewById(R.id.cbPush);
        CheckBox email = host.findViewById(R.id.cbEmail);
        assertTrue(push.isChecked() && email.isChecked());
        // Both boxes start checked, and unchecking push and then email must leave email checked,
        // so at least one alert stays chosen.
        push.setChecked(false);
        email.setChecked(false);
        assertTrue(email.isChecked());

        click(host, R.id.save);
        // After saving, the test waits for a cloud rule mentioning SendEmail and then requires
        // that no rule mentions PushNotification.
        await(() -> cloud.rules().stream().anyMatch(rule -> rule.toString().contains("SendEmail")));
        assertTrue(cloud.rules().stream().noneMatch(rule -> rule.toString().contains("PushNotification")));

    }
}
