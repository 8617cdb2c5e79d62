/*
 * Handles a GCM token refresh by flagging registration as requested, which makes the message
 * handlers drop pushes while the flag is set, and then queues RegistrationIntentService to fetch
 * and register a token.
 */
package uk.co.lantenex.hive.notifications.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;

import uk.co.lantenex.hive.devicetoken.DeviceTokenManager;
import uk.co.lantenex.hive.utils.logging.Logger;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    private static final String logTag = MyInstanceIDListenerService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        Logger.info(logTag, "onTokenRefresh");
        DeviceTokenManager.getInstance().requestRegistration();
        RegistrationIntentService.startRegistration(this);
    }

}
