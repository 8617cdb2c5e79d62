package uk.co.lantenex.hive.ui.leak;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.holoeverywhere.widget.NumberPicker;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.mimic.HomeTest;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceFlowAlertsFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupAttachFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupChooseFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupDoneFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupFindFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupFittingFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSetupFlushFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakDeviceSmallFlowInfoFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakFlowTimeSetupFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakGetStartedFragment;
import uk.co.lantenex.hive.ui.leak.devicesetup.LeakLightNotFlashingFragment;
import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingActivity;
import uk.co.lantenex.hive.ui.leak.wifisetup.LeakWifiConnectToSensorFragment;
import uk.co.lantenex.hive.ui.leak.wifisetup.WifiSetupFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Installing a leak sensor: getting started, then fitting it, its flow alerts and flow time, done. */
public class LeakSetupTest extends HomeTest {

    /**
     * Both static Wi-Fi setup flags are set before the activity is built, because static fields
     * carry over between tests. setup() takes the activity through create, start and resume, and
     * the first page gets a null argument bundle.
     */
    private LeakOnboardingActivity start(Class<? extends Fragment> step) {
        WifiSetupFlags.inSetupFlow = true;
        WifiSetupFlags.isOnboarding = true;
        return Robolectric.buildActivity(LeakOnboardingActivity.class,
                LeakOnboardingActivity.createIntent(RuntimeEnvironment.getApplication(), step, null)).setup().get();
    }

    @Test
    public void getStartedLeadsToTheSensorsWifiOrHelpWhenItsLightDoesNotFlash() {
        LeakOnboardingActivity activity = start(LeakGetStartedFragment.class);
        step(activity, R.id.leak_started_not_flashing, LeakLightNotFlashingFragment.class);
        // Back from the help page must return to getting started. Idling the main looper runs the
        // queued fragment pop before the connect button is looked up.
        activity.onBackPressed();
        idleMain();
        // Fine location is granted before the connect tap, and the test expects that tap to reach
        // the connect-to-sensor page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        step(activity, R.id.connectBtn, LeakWifiConnectToSensorFragment.class);
    }

    @Test
    public void fitsTheSensorAndSavesItsFlowTime() {
        LeakOnboardingActivity activity = start(LeakDeviceSetupFindFragment.class);
        step(activity, R.id.nextBtn, LeakDeviceSetupChooseFragment.class);
        step(activity, R.id.nextBtn, LeakDeviceSetupFittingFragment.class);
        step(activity, R.id.doneBtn, LeakDeviceSetupAttachFragment.class);
        step(activity, R.id.nextBtn, LeakDeviceSetupFlushFragment.class);
        step(activity, R.id.nextBtn, LeakDeviceSmallFlowInfoFragment.class);
        // The pages do not share a button id: the small-flow info page uses next_button, most
        // others use nextBtn, and the fitting page advances with doneBtn.
        step(activity, R.id.next_button, LeakDeviceFlowAlertsFragment.class);

        click(activity, R.id.flow_timer);
        LeakFlowTimeSetupFragment picker = (LeakFlowTimeSetupFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LeakFlowTimeSetupFragment.TAG);
        ((NumberPicker) picker.getDialog().findViewById(R.id.flowTimeIntervalList)).setValue(1);
        picker.getDialog().findViewById(R.id.set_button).performClick();
        // The cloud write happens asynchronously, so the attribute is awaited before its value is
        // compared.
        await(() -> cloud.attribute(HiveCloud.LEAK_SENSOR, "largeLeakDuration") != null);
        assertEquals(20 * 60, cloud.attribute(HiveCloud.LEAK_SENSOR, "largeLeakDuration").getAsInt());
        await(() -> "20 min".equals(((android.widget.TextView) activity.findViewById(R.id.leak_time)).getText().toString()));

        step(activity, R.id.nextBtn, LeakDeviceSetupDoneFragment.class);
        click(activity, R.id.doneBtn);
        assertTrue(activity.isFinishing());
    }

    /**
     * Taps a button, then waits until the fragment in hive_fragment_container is of the next
     * class. isInstance also accepts a subclass of it.
     */
    private static void step(FragmentActivity activity, int button, Class<? extends Fragment> next) {
        click(activity, button);
        await(() -> next.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.hive_fragment_container)));
    }

    /**
     * Runs the tasks already queued on the main looper without moving the clock forward.
     */
    private static void idleMain() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
