/*
 * Robolectric tests of three camera settings screens, each opened by an intent carrying the camera
 * id after CameraTestSupport.signIn() has loaded the home. Each test waits for its screen to load
 * and changes one setting through the views. It then polls the cloud's stored notification
 * preferences or camera settings until the change arrives. The activity controller is kept in a
 * field so the After method can pause, stop and destroy whatever screen a test left open.
 */
package uk.co.lantenex.hive.camera.hiveview.settings;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.settings.schedule.CameraScheduleActivity;
import uk.co.lantenex.hive.camera.hiveview.settings.timeZone.HiveCamSettingsTimeZoneActivity;
import uk.co.lantenex.hive.v65sdk.controllers.RefreshControllerFor65;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.lantenex.hive.camera.CameraTestSupport.await;
import static uk.co.lantenex.hive.camera.CameraTestSupport.idle;
import static uk.co.lantenex.hive.camera.CameraTestSupport.laidOut;
import static uk.co.lantenex.hive.camera.CameraTestSupport.signIn;


/**
 * The camera settings: notifications, the notification schedule and the time zone, saved to the camera services.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {

    /**
     * The cloud returned by signIn(), read by each test to check what the app saved.
     */
    private HiveCloud cloud;
    /**
     * Set by each test. A test that tears down its activity itself sets this back to null so
     * close() skips it.
     */
    private ActivityController<?> controller;

    @Before
    public void loadTheHome() throws Exception {
        cloud = signIn();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void notificationSettingsLoadAndSaveAChannel() {
        // ARG_SCREEN_SELECT picks the notifications page of HiveCamSettingsActivity, and the
        // camera id extra names the node whose settings load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HiveCamSettingsActivity.class)
                .putExtra("ARG_SCREEN_SELECT", CameraSettingsController.SCREEN_NOTIFICATIONS)
                .putExtra(HiveCamSettingsActivity.cameraIdExtra, HiveCloud.CAMERA);
        controller = Robolectric.buildActivity(HiveCamSettingsActivity.class, intent).setup();
        HiveCamSettingsActivity activity = (HiveCamSettingsActivity) controller.get();
        CompoundButton push = activity.findViewById(R.id.push_toggle);
        CompoundButton email = activity.findViewById(R.id.email_toggle);
        // The notification group becomes visible once the settings have loaded, so the toggles'
        // checked states are read only after that.
        await(() -> activity.findViewById(R.id.notification_group_layout).getVisibility() == View.VISIBLE);
        assertTrue(push.isChecked());
        assertFalse(email.isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.system_sms_layout).getVisibility());

        email.performClick();
        // performClick flips the email switch. The save reaches the cloud asynchronously, so the
        // test polls the stored preference under the camera's hardware id.
        await(() -> cloud.cameraServices().notificationPreferences(HiveCloud.CAMERA_HARDWARE_ID).get("email").getAsBoolean());
    }

    @Test
    public void theScheduleSwitchIsSavedWhenTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraScheduleActivity.class)
                .putExtra(HiveCamSettingsActivity.cameraIdExtra, HiveCloud.CAMERA);
        controller = Robolectric.buildActivity(CameraScheduleActivity.class, intent).setup();
        CameraScheduleActivity activity = (CameraScheduleActivity) controller.get();
        SwitchCompat toggle = activity.findViewById(R.id.notification_schedule_toggle);
        await(() -> activity.getSchedule() != null);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // The title changes as soon as the switch is clicked, while the cloud is only expected to
        // change once the screen closes.
        assertEquals(activity.getString(R.string.settings_notification_schedule_is_active),
                ((TextView) activity.findViewById(R.id.notification_schedule_title)).getText().toString());
        // Pausing and stopping the screen is what sends the schedule, and the wait below depends
        // on that order.
        controller.pause().stop();
        await(() -> cloud.cameraSettings(HiveCloud.CAMERA_HARDWARE_ID).get("scheduleEnabled").getAsBoolean());
        // Destroying the screen here and clearing the field stops close() from pausing a
        // controller that is already destroyed.
        controller.destroy();
        controller = null;
    }

    @Test
    public void theChosenTimeZoneIsSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HiveCamSettingsTimeZoneActivity.class)
                .putExtra(HiveCamSettingsActivity.cameraIdExtra, HiveCloud.CAMERA);
        controller = Robolectric.buildActivity(HiveCamSettingsTimeZoneActivity.class, intent).setup();
        HiveCamSettingsTimeZoneActivity activity = (HiveCamSettingsTimeZoneActivity) controller.get();
        ListView list = activity.findViewById(R.id.time_zones_list_view);
        // If no entry ends with "Europe/Paris", paris stays -1 and the click below targets a
        // position outside the list. If several entries match, the last one is used.
        int paris = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).endsWith("Europe/Paris")) {
                paris = i;
            }
        }
        // A null view is passed, so the click is handled from the position and id alone.
        list.performItemClick(null, paris, paris);
        // The screen's result code, 5001, is checked straight after the click, before waiting for
        // the save to reach the cloud.
        assertEquals(5001, shadowOf(activity).getResultCode());
        await(() -> cloud.cameraSettings(HiveCloud.CAMERA_HARDWARE_ID).has("timeZone"));
        assertEquals("Europe/Paris", cloud.cameraSettings(HiveCloud.CAMERA_HARDWARE_ID).get("timeZone").getAsString());
    }
}
