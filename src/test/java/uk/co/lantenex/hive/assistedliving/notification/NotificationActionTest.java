/*
 * Tests the notification action path in two halves. When PostNotificationActionServiceStarter
 * receives an action, exactly one job must be pending. PostNotificationActionService, called
 * directly, must dismiss the incident in the cloud with a toast, start nothing for SNOOZE and open
 * a share chooser for SHARE.
 */
package uk.co.lantenex.hive.assistedliving.notification;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import uk.co.lantenex.hive.assistedliving.AssistedLivingResources;
import uk.co.lantenex.hive.user.HiveCloudTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The actions of an incident notification: the receiver queues them, the service dismisses or shares. */
public class NotificationActionTest extends HiveCloudTest {

    @After
    public void settle() {
        idle();
    }

    /**
     * Builds the intent the receiver and service read, using NotificationIntentReader's extra
     * keys: an action type, an incident id and a fixed notification id of 7.
     */
    private static Intent action(String type, String incidentId) {
        return new Intent().putExtra(NotificationIntentReader.EXTRA_ACTION_TYPE, type)
                .putExtra(NotificationIntentReader.EXTRA_INCIDENT_ID, incidentId)
                .putExtra(NotificationIntentReader.EXTRA_NOTIFICATION_ID, 7);
    }

    @Test
    public void dismissesOrSharesTheIncident() {
        cloud.addIncident("wander-1", "Left home at night", System.currentTimeMillis());
        signIn();
        Context context = RuntimeEnvironment.getApplication();
        new PostNotificationActionServiceStarter().onReceive(context, action("DISMISS", "wander-1"));
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Only the scheduling is checked here. The queued job is never run; the service below is
        // driven by calling onHandleWork itself.
        assertEquals(1, scheduler.getAllPendingJobs().size());

        PostNotificationActionService service = Robolectric.buildService(PostNotificationActionService.class).create().get();
        service.onHandleWork(action("DISMISS", "wander-1"));
        idle();
        assertEquals("DISMISSED", cloud.incident("wander-1").get("status").getAsString());
        assertEquals(context.getString(AssistedLivingResources.StringIds.incident_dismissed), ShadowToast.getTextOfLatestToast());

        // SNOOZE goes to an incident that is already dismissed, and the only check is that it
        // starts no activity.
        service.onHandleWork(action("SNOOZE", "wander-1"));
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        service.onHandleWork(action("SHARE", "wander-1"));
        idle();
        // getNextStartedActivity removes each intent it returns, so after the null for SNOOZE the
        // next one seen is the one SHARE started.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
