package uk.co.lantenex.hive.notifications;

/**
 * The notification channel of the app's alerts (created at start by {@link StartupTasks}).
 */
public final class NotificationChannels {

    /**
     * StartupTasks creates the channel under this id; from Android 8, notifications on an
     * uncreated channel don't show.
     */
    public static final String ALERTS_CHANNEL_ID = "hive_notifications_channel";

    private NotificationChannels() {
    }

    public static String getChannelId() {
        return ALERTS_CHANNEL_ID;
    }
}
