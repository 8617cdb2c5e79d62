/*
 * Delivers push intents to GcmMessageHandler and AdmMessageHandler as Robolectric services and
 * checks Robolectric's notification manager for what they posted. The GCM test first marks a token
 * request as pending through DeviceTokenManager and expects the push to be dropped. It then
 * registers a token and expects the same push to be shown. The ADM test sends a registration
 * broadcast, runs the service the receiver started, then sends a message. Notifications are looked
 * up by node type tag and id 100, and their text is the push's message extra.
 */
package uk.co.lantenex.hive.notifications.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.lantenex.hive.devicetoken.DeviceTokenManager;
import uk.co.lantenex.hive.model.PushNotificationsModel;
import uk.co.lantenex.hive.notifications.kindle.AdmMessageHandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes from Google Cloud Messaging and Amazon Device Messaging are shown as the device's notification, except while
 * a new token is being fetched; ADM's registration keeps its token.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The Robolectric application, used both to build the intents' targets and to reach the
     * notification manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void gcmPushIsShownUnlessATokenIsBeingFetched() {
        // A pending registration makes the handler hold the push back, so nothing is posted.
        DeviceTokenManager.getInstance().requestRegistration();
        Robolectric.buildService(GcmMessageHandler.class, push("com.google.android.c2dm.intent.RECEIVE", "Leak"))
                .create().startCommand(0, 1);
        assertEquals(0, notifications().getActiveNotifications().length);

        // Registering a token ends the pending state, so the next identical push is shown.
        DeviceTokenManager.getInstance().registerToken("gcm-token", "GCM_DATA");
        Robolectric.buildService(GcmMessageHandler.class, push("com.google.android.c2dm.intent.RECEIVE", "Leak"))
                .create().startCommand(0, 1);
        assertEquals("Leak", shown("LEAK_SENSOR").extras.getString(NotificationCompat.EXTRA_TEXT));
    }

    @Test
    public void admPushIsShownAndItsTokenKept() {
        // The receiver doesn't keep the token itself; it starts a service, which is taken from
        // Robolectric's record and run with handleIntent.
        new AdmMessageHandler.MessageAlertReceiver().onReceive(app,
                new Intent("com.amazon.device.messaging.intent.REGISTRATION").putExtra("registration_id", "adm-1"));
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(AdmMessageHandler.class, registration).create().handleIntent();
        assertEquals("adm-1", PushNotificationsModel.getInstance().getToken());
        assertEquals("ADM", PushNotificationsModel.getInstance().getTokenType());

        // A RECEIVE intent through the same service posts the notification for the node in its
        // extras.
        Robolectric.buildIntentService(AdmMessageHandler.class,
                push("com.amazon.device.messaging.intent.RECEIVE", "Water leak")).create().handleIntent();
        assertEquals("Water leak", shown("LEAK_SENSOR").extras.getString(NotificationCompat.EXTRA_TEXT));
    }

    /**
     * Every push names the same leak sensor node, so the notification is tagged LEAK_SENSOR; only
     * the action and the message differ between calls.
     */
    private static Intent push(String action, String message) {
        return new Intent(action).putExtra("nodeId", "leak-1").putExtra("nodeType", "LEAK_SENSOR")
                .putExtra("title", "Hive").putExtra("message", message);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Looks up a posted notification by its tag and the id the app uses.
     */
    private Notification shown(String tag) {
        return shadowOf(notifications()).getNotification(tag, 100);
    }
}
