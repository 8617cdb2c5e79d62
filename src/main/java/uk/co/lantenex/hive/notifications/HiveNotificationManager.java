/*
 * Turns a push message's extras into a status-bar notification and records it in the push
 * notifications model by device type. A camera push that carries an image URL goes to the
 * thumbnail download service instead of being shown here, and the three-argument showNotification
 * then receives the thumbnail. Every notification is posted with the same id, tagged with its node
 * type string. A new push of a type therefore replaces the previous one, and NotificationCleaner
 * can cancel it by that tag.
 */
package uk.co.lantenex.hive.notifications;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import javax.inject.Inject;
import javax.inject.Singleton;

import uk.co.lantenex.hive.model.PushNotificationsModel;
import uk.co.lantenex.hive.notifications.gcm.GcmParser;
import uk.co.lantenex.hive.notifications.model.NotificationData;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;

/**
 * Shows the push notifications: one per device type, replaced by the next of the same type. Camera notifications
 * with a thumbnail are shown once the thumbnail is downloaded.
 */
@Singleton
public class HiveNotificationManager {

    public static final String TAG = "HiveNotifications";
    static final int NOTIFICATION_ID = 100;

    private final Context context;
    private final GcmParser gcmParser;

    @Inject
    public HiveNotificationManager(Context context, GcmParser gcmParser) {
        this.context = context;
        this.gcmParser = gcmParser;
    }

    public void showNotification(Bundle data) {
        NotificationData notificationData = gcmParser.parse(data);
        if (NodeTypes.CAMERA.name().equals(notificationData.getNodeType()) && notificationData.getImageUrl() != null) {
            // Nothing is shown now. The service gets the whole bundle as intent extras so it can
            // parse it again.
            CameraThumbnailDownloaderService.startThumbnailDownload(context, new Intent().putExtras(data));
            return;
        }
        showNotification(notificationData, new NotificationBuilder(notificationData.getNodeId(), notificationData.getNodeType()));
    }

    public void showNotification(NotificationData data, NotificationBuilder builder) {
        showNotification(data, null, builder);
    }

    public void showNotification(NotificationData data, Bitmap thumbnail, NotificationBuilder builder) {
        Logger.debug(TAG, "notifications: showing " + data.getNodeType() + " notification for " + data.getNodeId());
        NodeTypes type = nodeType(data.getNodeType());
        PushNotificationsModel model = PushNotificationsModel.getInstance();
        // An unknown or missing type name, or a model not yet created, still gets a notification.
        // Only the record in the model is skipped.
        if (type != null && model != null) {
            model.setNotificationData(type, data);
        }
        NotificationManagerCompat.from(context).notify(data.getNodeType(), NOTIFICATION_ID,
                builder.build(context, NotificationChannels.getChannelId(), data, thumbnail, NOTIFICATION_ID));
    }


    /**
     * Maps a type string to its enum by exact name, such as "CAMERA". A null or unknown name gives
     * null instead of throwing.
     */
    static NodeTypes nodeType(String name) {
        if (name == null) {
            return null;
        }
        try {
            return NodeTypes.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
