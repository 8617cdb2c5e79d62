/*
 * Handles Amazon Device Messaging callbacks. Incoming messages are checksum-checked, logged,
 * passed to each NotificationListener and shown. Registration events update the device token
 * state. MessageAlertReceiver is the receiver that routes ADM intents to this handler class. As in
 * the GCM handler, dependencies are injected on first use and messages are skipped while a token
 * registration is requested. A successful registration stores the ADM id, an error registers null,
 * and unregistering resets the push and device token models.
 */
package uk.co.lantenex.hive.notifications.kindle;

import android.content.Intent;
import android.os.Bundle;

import com.annimon.stream.Stream;
import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import uk.co.lantenex.hive.HiveApplication;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.devicetoken.DeviceTokenManager;
import uk.co.lantenex.hive.model.PushNotificationsModel;
import uk.co.lantenex.hive.notifications.HiveNotificationManager;
import uk.co.lantenex.hive.notifications.gcm.GcmParser;
import uk.co.lantenex.hive.notifications.model.NotificationData;
import uk.co.lantenex.hive.notifications.model.NotificationListener;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.DeviceTokenController;

public class AdmMessageHandler extends ADMMessageHandlerBase {

    private static final String logTag = AdmMessageHandler.class.getSimpleName();

    @Inject
    HiveNotificationManager notificationManager;

    @Inject
    GcmParser gcmParser;

    @Inject
    Set<NotificationListener> listeners;

    public AdmMessageHandler() {
        super(AdmMessageHandler.class.getName());
    }

    @Override
    protected void onMessage(Intent intent) {
        Logger.info(logTag, "onMessage");

        injectDependencies();

        Bundle extras = intent.getExtras();

        if (DeviceTokenManager.getInstance().isRegistrationRequested()) {
            Logger.debug(logTag, "deviceToken registration is being requested, do not process notification");
            return;
        }

        // The checksum result only affects logging; the message is processed either way.
        verifyMd5Checksum(extras);
        String message = "";
        // Builds one key=value line per extra for the verbose log; Bundle.getString yields null
        // for values that are not strings.
        for (String key : extras.keySet()) {
            message += key + "=" + extras.getString(key) + "\n";
        }
        Logger.verbose(logTag, message);

        notifyListeners(extras);
        notificationManager.showNotification(extras);
    }

    private void notifyListeners(Bundle data) {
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
        // Only notificationManager is checked as the marker that injection has already run.
        return notificationManager != null;
    }

    /**
     * Recomputes the MD5 over every extra except the checksum itself and the consolidation key. It
     * then compares that value, trimmed, with the trimmed adm_message_md5 extra. When no checksum
     * is present, the comparison is skipped.
     */
    private void verifyMd5Checksum(Bundle extras) {
        String kindleConsolidationKey = getString(R.string.json_data_consolidation_key);
        Set<String> keys = extras.keySet();
        Map<String, String> dataMap = new HashMap<>();
        for (String key : keys) {
            if (!key.equals("adm_message_md5") && !key.equals(kindleConsolidationKey)) {
                dataMap.put(key, extras.getString(key));
            }
        }

        String calculatedChecksum = new Md5Calculator().calculate(dataMap);
        String receivedChecksum = extras.getString("adm_message_md5");

        if ((receivedChecksum != null) && (!receivedChecksum.trim().equals(calculatedChecksum.trim()))) {
            Logger.debug(logTag, "verifyMD5Checksum() SampleADMMessageHandler:onMessage MD5 checksum verification failure. Message received with errors");
        }
    }

    @Override
    protected void onRegistrationError(String error) {
        Logger.debug(logTag, "notifications: onRegistrationError: " + error);

        // A failed registration is recorded as a null token with no type.
        DeviceTokenManager.getInstance().registerToken(null, null);
    }

    @Override
    protected void onRegistered(String registrationId) {
        Logger.info(logTag, "notifications: onRegistered");

        DeviceTokenManager.getInstance().registerToken(registrationId, "ADM");
    }

    @Override
    protected void onUnregistered(String registrationId) {
        Logger.info(logTag, "notifications: onUnregistered");

        PushNotificationsModel.getInstance().clearAndResetData();
        DeviceTokenController.getInstance().reset();
    }

    public static class MessageAlertReceiver extends ADMMessageReceiver {
        public MessageAlertReceiver() {
            // Passing the handler class tells the ADM receiver which service should get the
            // intents it receives.
            super(AdmMessageHandler.class);
        }
    }

}
