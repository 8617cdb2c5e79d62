/*
 * Builds a notification for one device. The title falls back to the app name when none is given,
 * and the message is shown as big text or, with a picture, as the summary under it. Both the tap
 * and the dismiss actions are broadcasts. Tapping goes to NotificationSelectedReceiver with the
 * node id, type and notification id. Dismissing goes to DeleteNotificationsReceiver with the type
 * only.
 */
package uk.co.lantenex.hive.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.notifications.model.NotificationData;

/**
 * Builds the notification of one device: tapping it opens the device's page, dismissing it clears the notifications
 * of the device's type.
 */
public class NotificationBuilder {

    private final String nodeId;
    private final String nodeType;

    public NotificationBuilder(String nodeId, String nodeType) {
        this.nodeId = nodeId;
        this.nodeType = nodeType;
    }

    public Notification build(Context context, String channelId, NotificationData data, Bitmap picture, int notificationId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.notification_icon)
                .setColor(NotificationColors.getColor())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_logo_icon))
                .setContentTitle(data.getTitle() == null ? context.getString(R.string.app_name) : data.getTitle())
                .setContentText(data.getMessage())
                .setAutoCancel(true)
                .setContentIntent(selectIntent(context, notificationId))
                .setDeleteIntent(deleteIntent(context, notificationId));
        // With a thumbnail, the expanded view shows the picture with the message as its summary.
        // Without one, the full message is shown as expanded text.
        if (picture != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(data.getMessage()));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(data.getMessage()));
        }
        return builder.build();
    }

    private PendingIntent selectIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, NotificationSelectedReceiver.class);
        // nodeId is left out when it is null, whereas nodeType is always put, even if null.
        if (nodeId != null) {
            intent.putExtra("nodeId", nodeId);
        }
        intent.putExtra("nodeType", nodeType);
        intent.putExtra("notificationId", notificationId);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code rather than keeping the old ones.
        return PendingIntent.getBroadcast(context, requestCode(notificationId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent deleteIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, DeleteNotificationsReceiver.class);
        intent.putExtra("nodeType", nodeType);
        return PendingIntent.getBroadcast(context, requestCode(notificationId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Each notification shown (one per device type, all under the same id) keeps its own intents: one request code
     * for all would give the next notification's extras to those still shown.
     */
    private int requestCode(int notificationId) {
        // String.valueOf turns a null type into "null", so the hash cannot throw. With id 100,
        // type X gives 3100 plus X's string hash, and int overflow simply wraps.
        return 31 * notificationId + String.valueOf(nodeType).hashCode();
    }
}
