/*
 * Exercises the app's notification paths with Robolectric's notification manager.
 * HiveNotificationManager posts the notifications, and their content and delete intents are sent
 * as the system would on a tap or a swipe. CameraTestSupport signs in before each test so the
 * tapped notification's node exists in the model. The first test follows the content intent to the
 * started HiveBottomDrawerActivity and waits for the device's page to load. The second calls the
 * selected receiver directly with a node id the home lacks and checks which page the app recorded.
 */
package uk.co.lantenex.hive.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.notifications.model.NotificationData;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.ui.dashboard.DashboardHomeFragment;
import uk.co.lantenex.hive.ui.manageDevices.DeviceDetailsFragment;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.lantenex.hive.camera.CameraTestSupport.await;
import static uk.co.lantenex.hive.camera.CameraTestSupport.idle;
import static uk.co.lantenex.hive.camera.CameraTestSupport.signIn;

/**
 * Two notifications at once: tapped, the first opens the app at its own device's page; dismissed, the other goes.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiversTest {

    @Before
    public void loadTheHome() throws Exception {
        // Loads the signed-in home, so the motion sensor's node can be found when its page opens.
        signIn();
    }

    @Test
    public void tappingTheFirstOfTwoNotificationsOpensItsDevicesPageAndDismissingTheOtherClearsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HiveNotificationManager manager = new HiveNotificationManager(context, new uk.co.lantenex.hive.notifications.gcm.GcmParser());
        // Each notification is later fetched with its node type name as tag and id 100; the tags
        // differ, so the two don't replace each other and both stay active.
        manager.showNotification(new NotificationData(HiveCloud.MOTION_SENSOR, NodeTypes.MOTION_SENSOR.name(), "Hallway",
                "Motion detected", null), new NotificationBuilder(HiveCloud.MOTION_SENSOR, NodeTypes.MOTION_SENSOR.name()));
        manager.showNotification(new NotificationData(HiveCloud.CAMERA, NodeTypes.CAMERA.name(), "Hive View",
                "Sound detected", null), new NotificationBuilder(HiveCloud.CAMERA, NodeTypes.CAMERA.name()));
        NotificationManager system = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(system).getActiveNotifications().length);

        // Sending the content intent is what a tap does; idle lets its receiver run and start an
        // activity.
        shadowOf(system).getNotification(NodeTypes.MOTION_SENSOR.name(), 100).contentIntent.send();
        idle();
        // Robolectric records activity starts without launching them, so the recorded intent is
        // built into an activity here.
        HiveBottomDrawerActivity home = Robolectric.buildActivity(HiveBottomDrawerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Waits until the details page is the current fragment and resumed before its views are
        // read.
        await(() -> home.getCurrentFragment() instanceof DeviceDetailsFragment && home.getCurrentFragment().isResumed());
        await(() -> "Hallway".equals(((TextView) home.findViewById(R.id.deviceName)).getText().toString()));
        // Opening the tapped notification removed it, leaving only the camera's.
        assertEquals(1, shadowOf(system).getActiveNotifications().length);

        // The delete intent is what swiping the notification away sends; after it none is left.
        shadowOf(system).getNotification(NodeTypes.CAMERA.name(), 100).deleteIntent.send();
        idle();
        assertEquals(0, shadowOf(system).getActiveNotifications().length);
    }

    @Test
    public void aNotificationOfAnUnknownDeviceOpensTheDashboard() {
        Context context = RuntimeEnvironment.getApplication();
        // Called directly rather than through a PendingIntent; an id that isn't in the home leads
        // the app to record the dashboard as the last page viewed.
        new NotificationSelectedReceiver().onReceive(context, new Intent().putExtra("nodeId", "no-such-node")
                .putExtra("nodeType", NodeTypes.CAMERA.name()));
        assertEquals(DashboardHomeFragment.TAG, HiveAppStatusModel.getInstance().getLastPageTypeViewed());
    }
}
