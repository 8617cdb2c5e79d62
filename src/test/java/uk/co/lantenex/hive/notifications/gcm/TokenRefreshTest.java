/*
 * Walks the GCM token refresh in two steps. MyInstanceIDListenerService is started with the
 * instance id action, then RegistrationIntentService's work is run by hand. Between them
 * DeviceTokenManager reports a registration as requested and a job is pending. After the work runs
 * the request flag is cleared, and PushNotificationsModel holds the token InstanceID returns,
 * typed GCM_DATA.
 */
package uk.co.lantenex.hive.notifications.gcm;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.lantenex.hive.devicetoken.DeviceTokenManager;
import uk.co.lantenex.hive.model.PushNotificationsModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A new push token: Google's refresh call holds back pushes and schedules the registration, which fetches the token
 * and keeps it for the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    @Test
    public void refreshedTokenIsFetchedAndKept() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MyInstanceIDListenerService.class,
                new Intent("com.google.android.gms.iid.InstanceID")).create().startCommand(0, 1);
        // The refresh sets the flag and queues the registration as the first pending job, checked
        // by its id.
        assertTrue(DeviceTokenManager.getInstance().isRegistrationRequested());
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1337, jobs.getAllPendingJobs().get(0).getId());

        // onHandleWork is called directly instead of letting JobScheduler run the job, so the
        // fetch happens within the test's thread.
        Robolectric.buildService(RegistrationIntentService.class).create().get().onHandleWork(new Intent());

        assertFalse(DeviceTokenManager.getInstance().isRegistrationRequested());
        // The expected token is asked of InstanceID with the same sender id and scope, so it
        // matches whatever the test environment returns.
        assertEquals(InstanceID.getInstance(app).getToken("YOUR_GCM_SENDER_ID", "GCM", null),
                PushNotificationsModel.getInstance().getToken());
        assertEquals("GCM_DATA", PushNotificationsModel.getInstance().getTokenType());
    }
}
