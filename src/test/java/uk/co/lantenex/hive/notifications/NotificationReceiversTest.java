package uk.co.lantenex.hive.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.camera.hiveview.HiveCamStreamFragment;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.notifications.model.NotificationData;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.ui.dashboard.DashboardHomeFragment;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.lantenex.hive.camera.CameraTestSupport.await;
import static uk.co.lantenex.hive.camera.CameraTestSupport.idle;
import static uk.co.lantenex.hive.camera.CameraTestSupport.laidOut;
import static uk.co.lantenex.hive.camera.CameraTestSupport.signIn;


/**
 * A camera notification: shown for the camera, tapped it opens the app at the camera page, dismissed it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiversTest {

    @Before
    public void loadTheHome() throws Exception {
        signIn();
    }

    @Test
    public void tappingACameraNotificationOpensTheCameraPageAndDismissingItClearsIt() {
        Context context = RuntimeEnvironment.getApplication();
        HiveNotificationManager manager = new HiveNotificationManager(context, new uk.co.lantenex.hive.notifications.gcm.GcmParser());
        manager.showNotification(new NotificationData(HiveCloud.CAMERA, NodeTypes.CAMERA.name(), "Hive View",
                "Motion detected", null), new NotificationBuilder(HiveCloud.CAMERA, NodeTypes.CAMERA.name()));
        NotificationManager system = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(system).getActiveNotifications().length);

        new NotificationSelectedReceiver().onReceive(context, new Intent().putExtra("nodeId", HiveCloud.CAMERA)
                .putExtra("nodeType", NodeTypes.CAMERA.name()).putExtra("notificationId", 100));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HiveBottomDrawerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("FROM_PUSH_NOTIFICATION", false));
        assertEquals(HiveCamStreamFragment.TAG, HiveAppStatusModel.getInstance().getLastPageTypeViewed());
        assertEquals(HiveCloud.CAMERA, HiveAppStatusModel.getInstance().getSelectedCameraId());
        assertEquals(0, shadowOf(system).getActiveNotifications().length);

        manager.showNotification(new NotificationData(HiveCloud.CAMERA, NodeTypes.CAMERA.name(), "Hive View",
                "Sound detected", null), new NotificationBuilder(HiveCloud.CAMERA, NodeTypes.CAMERA.name()));
        new DeleteNotificationsReceiver().onReceive(context, new Intent().putExtra("nodeType", NodeTypes.CAMERA.name()));
        assertEquals(0, shadowOf(system).getActiveNotifications().length);
    }

    @Test
    public void aNotificationOfAnUnknownDeviceOpensTheDashboard() {
        Context context = RuntimeEnvironment.getApplication();
        new NotificationSelectedReceiver().onReceive(context, new Intent().putExtra("nodeId", "no-such-node")
                .putExtra("nodeType", NodeTypes.CAMERA.name()));
        assertEquals(DashboardHomeFragment.TAG, HiveAppStatusModel.getInstance().getLastPageTypeViewed());
    }
}
