package uk.co.lantenex.hive.notifications.model;

/**
 * Told of every push notification the app receives.
 */
public interface NotificationListener {

    /**
     * Called once for each push notification, with that notification's data.
     */
    void onNotificationReceived(NotificationData notificationData);
}
