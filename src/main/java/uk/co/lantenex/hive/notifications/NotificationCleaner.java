/*
 * Cancels the notification posted under a node type's tag with the shared notification id. When
 * the type names a known enum value and the model exists, it also drops that type from the push
 * notifications model. A null type does nothing.
 */
package uk.co.lantenex.hive.notifications;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import uk.co.lantenex.hive.model.PushNotificationsModel;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;

/**
 * Removes the notifications of a device type from the status bar and from the stored notifications.
 */
public final class NotificationCleaner {

    private NotificationCleaner() {
    }

    public static void clearNotifications(Context context, String nodeType) {
        if (nodeType == null) {
            return;
        }
        NotificationManagerCompat.from(context).cancel(nodeType, HiveNotificationManager.NOTIFICATION_ID);
        NodeTypes type = HiveNotificationManager.nodeType(nodeType);
        PushNotificationsModel model = PushNotificationsModel.getInstance();
        if (type != null && model != null) {
            model.removeNotification(type);
        }
    }
}
