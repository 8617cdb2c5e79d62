/*
 * An immutable value holding which notification button was pressed, the incident it concerns and
 * the notification's id, read by NotificationIntentReader and carried out by
 * NotificationPresenter.
 */
package uk.co.lantenex.hive.assistedliving.notification;

/**
 * A button pressed on an incident notification.
 */
public class NotificationAction {

    public enum Type {
        /**
         * UNKNOWN covers a missing or unrecognised action name.
         */
        DISMISS, SHARE, UNKNOWN
    }

    private final Type type;
    private final String incidentId;
    private final int notificationId;

    public NotificationAction(Type type, String incidentId, int notificationId) {
        this.type = type;
        this.incidentId = incidentId;
        this.notificationId = notificationId;
    }

    public Type getType() {
        return type;
    }

    public String getIncidentId() {
        return incidentId;
    }

    public int getNotificationId() {
        return notificationId;
    }
}
