/*
 * Fetches a GCM token in a background job and hands it to DeviceTokenManager with the GCM_DATA
 * type.
 */
package uk.co.lantenex.hive.notifications.gcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.google.android.gms.iid.InstanceID;

import uk.co.lantenex.hive.devicetoken.DeviceTokenManager;
import uk.co.lantenex.hive.utils.logging.Logger;

public class RegistrationIntentService extends JobIntentService {

    private static final String logTag = RegistrationIntentService.class
            .getSimpleName();

    // Schedules fetching a GCM token and registering it.
    static void startRegistration(Context context) {
        // Job id 1337 keys this work; the enqueued Intent carries no extras, since onHandleWork
        // reads none.
        enqueueWork(context, RegistrationIntentService.class, 1337, new Intent());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String token = null;
        try {
            InstanceID gcmInstance = InstanceID.getInstance(this);
            token = gcmInstance.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
            Logger.info(logTag, "notifications: GCM Registration Token received");

        } catch (Exception e) {
            Logger.error(logTag, "notifications: Failed to complete token refresh", e);
        }

        // If getToken throws, token stays null and registerToken is still called, with null.
        DeviceTokenManager.getInstance().registerToken(token, "GCM_DATA");
    }

}
