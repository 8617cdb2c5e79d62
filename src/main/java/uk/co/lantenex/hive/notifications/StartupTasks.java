/*
 * Creates two notification channels on Android 8.0 and later: a low-importance service channel,
 * and a high-importance alerts channel under the id NotificationChannels returns.
 */
package uk.co.lantenex.hive.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;

/**
 * Notification set-up done once when the app starts: the channel the app's service notifications are posted to.
 */
public class StartupTasks {

    public static final String SERVICE_CHANNEL_ID = "hive_service_channel";

    private final Context context;

    @Inject
    public StartupTasks(Context context) {
        this.context = context;
    }

    public void start() {
        // Channels exist only from API 26, and earlier versions ignore channel ids, so nothing is
        // created there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists only updates its name, so start can run on
            // each launch without making duplicate channels.
            manager.createNotificationChannel(new NotificationChannel(SERVICE_CHANNEL_ID,
                    context.getString(R.string.notification_channel_service), NotificationManager.IMPORTANCE_LOW));
            manager.createNotificationChannel(new NotificationChannel(NotificationChannels.getChannelId(),
                    context.getString(R.string.notification_channel_alerts), NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
