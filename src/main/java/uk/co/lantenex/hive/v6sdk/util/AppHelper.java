package uk.co.lantenex.hive.v6sdk.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.v6sdk.ApiEndpoints;

/**
 * What the services that may run without the app started (widgets, geofences, notification actions) need.
 */
public final class AppHelper {

    private static final String CHANNEL = "background_updates";
    private static final int FOREGROUND_ID = 4711;

    private AppHelper() {
    }

    /** Sets up the data layer's endpoints; a service started in the foreground also shows it. */
    public static void init(Context context) {
        // Set up only once; a service started without the app may find the endpoints not yet
        // enabled.
        if (!ApiEndpoints.isEnabled()) {
            ApiEndpoints.init(context);
        }
        // Only a Service is moved to the foreground; any other context just gets the endpoints.
        if (context instanceof Service) {
            ensureForeground((Service) context);
        }
    }

    /** A service started with startServiceCompat runs in the foreground from Android O on, as it must. */
    public static void ensureForeground(Service service) {
        // Notification channels and the foreground requirement exist from API 26 (Android O);
        // earlier versions need neither.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists changes nothing, so every start can call this.
        // Minimum importance keeps it quiet.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, service.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_MIN));
        // A service started with startForegroundService must call this soon, or the system stops
        // it with an error.
        service.startForeground(FOREGROUND_ID, new NotificationCompat.Builder(service, CHANNEL)
                .setSmallIcon(R.drawable.notification_logo_icon)
                .setContentTitle(service.getString(R.string.app_name))
                .build());
    }

    public static void startServiceCompat(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }

    public static PendingIntent createPendingService(Context context, int requestCode, Intent intent, int flags) {
        // From API 23 the intent is made immutable, on top of whatever flags the caller passes.
        return PendingIntent.getService(context, requestCode, intent,
                Build.VERSION.SDK_INT >= 23 ? flags | PendingIntent.FLAG_IMMUTABLE : flags);
    }
}
