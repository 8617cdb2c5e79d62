/*
 * Wraps the intent a notification button sends and reads its three extras on demand, under the
 * public keys.
 */
package uk.co.lantenex.hive.assistedliving.notification;

import android.content.Intent;

/**
 * Reads the action of an incident notification from the intent its button sends.
 */
public class NotificationIntentReader {

    public static final String EXTRA_ACTION_TYPE = "assistedliving.notification.action";
    public static final String EXTRA_INCIDENT_ID = "assistedliving.notification.incident_id";
    public static final String EXTRA_NOTIFICATION_ID = "assistedliving.notification.notification_id";

    private final Intent intent;

    public NotificationIntentReader(Intent intent) {
        this.intent = intent;
    }

    public NotificationAction.Type getActionType() {
        String type = intent.getStringExtra(EXTRA_ACTION_TYPE);
        try {
            // The name must match a constant exactly: "DISMISS" gives DISMISS, while "dismiss"
            // makes valueOf throw, which gives UNKNOWN.
            return type == null ? NotificationAction.Type.UNKNOWN : NotificationAction.Type.valueOf(type);
        } catch (IllegalArgumentException e) {
            return NotificationAction.Type.UNKNOWN;
        }
    }

    public String getIncidentId() {
        return intent.getStringExtra(EXTRA_INCIDENT_ID);
    }

    public int getNotificationId() {
        // Returns -1 when the extra is absent; NotificationPresenter skips cancelling negative
        // ids.
        return intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
    }
}
