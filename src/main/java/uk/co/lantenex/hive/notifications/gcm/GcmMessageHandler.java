/*
 * Receives GCM push messages, hands the parsed payload to each injected NotificationListener and
 * then shows the notification. Dependencies are injected lazily on the first message. Messages are
 * dropped while a device token registration is requested.
 */
package uk.co.lantenex.hive.notifications.gcm;

import android.os.Bundle;

import com.annimon.stream.Stream;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.Set;

import javax.inject.Inject;

import uk.co.lantenex.hive.HiveApplication;
import uk.co.lantenex.hive.activehub.migration.MigrationManager;
import uk.co.lantenex.hive.devicetoken.DeviceTokenManager;
import uk.co.lantenex.hive.notifications.HiveNotificationManager;
import uk.co.lantenex.hive.notifications.model.NotificationData;
import uk.co.lantenex.hive.notifications.model.NotificationListener;
import uk.co.lantenex.hive.utils.logging.Logger;

public class GcmMessageHandler extends GcmListenerService {

    private static final String logTag = GcmMessageHandler.class.getSimpleName();

    @Inject
    MigrationManager migrationManager;

    @Inject
    HiveNotificationManager notificationManager;

    @Inject
    GcmParser gcmParser;

    @Inject
    Set<NotificationListener> listeners;

    /**
     * Called when a push message is received.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        Logger.info(logTag, "notifications: onMessageReceived from = " + from + ", data = " + data.toString());

        // Injection must come before notifyListeners and showNotification, which use the injected
        // fields.
        injectDependencies();

        // While registration is requested, the message is dropped without notifying listeners or
        // showing anything.
        if (DeviceTokenManager.getInstance().isRegistrationRequested()) {
            Logger.debug(logTag, "deviceToken registration is being requested, do not process notification");
            return;
        }

        notifyListeners(data);
        notificationManager.showNotification(data);
    }

    private void notifyListeners(Bundle data) {
        // The bundle is parsed once, and the same NotificationData object goes to every listener.
        NotificationData notificationData = gcmParser.parse(data);
        Stream.of(listeners).forEach(listener -> listener.onNotificationReceived(notificationData));
    }

    private void injectDependencies() {
        if (isInjected()) {
            return;
        }

        ((HiveApplication) getApplication()).getAppGraph().inject(this);
    }

    private boolean isInjected() {
        // A non-null migrationManager and notificationManager mark injection as already done, so
        // later messages skip injecting again.
        return migrationManager != null && notificationManager != null;
    }
}
