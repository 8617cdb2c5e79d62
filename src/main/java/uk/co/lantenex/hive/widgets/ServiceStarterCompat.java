package uk.co.lantenex.hive.widgets;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Starts the widgets' services so that they may run while the app is in the background: from Android O on they are
 * started as foreground services and show a quiet notification while they work.
 */
public final class ServiceStarterCompat {

    static final String CHANNEL_ID = "hive_widgets_channel";
    /**
     * Requests and responses use separate ids, so each kind of service has its own notification.
     */
    private static final int REQUEST_NOTIFICATION_ID = 20190301;
    private static final int RESPONSE_NOTIFICATION_ID = 20190302;

    private ServiceStarterCompat() {
    }

    /** Creates the channel of the services' notifications (once, when the app starts). */
    public static void createNotificationChannel(Context context) {
        // Notification channels exist only from Android O on; earlier versions need none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_MIN keeps the services' notification as unobtrusive as the system allows.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.widget_service_channel), NotificationManager.IMPORTANCE_MIN);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }

    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From O on, a background app may not start a plain service. A service started this
            // way must call startForeground soon, which setupForegroundService does.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /** For a service that asks the app's JavaScript for a widget's data. */
    public static void setupForegroundRequestService(Service service) {
        setupForegroundService(service, REQUEST_NOTIFICATION_ID, R.string.widget_service_requesting);
    }

    /** For a service that draws the data it was handed on a widget. */
    public static void setupForegroundResponseService(Service service) {
        setupForegroundService(service, RESPONSE_NOTIFICATION_ID, R.string.widget_service_updating);
    }

    private static void setupForegroundService(Service service, int notificationId, int textId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The notification uses CHANNEL_ID, so createNotificationChannel has to have run
            // before any service starts.
            Notification notification = new NotificationCompat.Builder(service, CHANNEL_ID)
                    .setSmallIcon(R.drawable.notification_logo_icon)
                    .setContentTitle(service.getString(textId))
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .build();
            // This runs only on O and later, matching startService, which uses
            // startForegroundService only there.
            service.startForeground(notificationId, notification);
        }
    }
}
