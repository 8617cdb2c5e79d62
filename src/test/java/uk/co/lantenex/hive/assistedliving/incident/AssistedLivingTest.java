/*
 * Robolectric tests of the assisted-living incident screens and update service, run against the
 * cloud and signIn() inherited from HiveCloudTest. The first test goes from the incident list to
 * the details screen, dismisses an incident there and checks the cloud, the toast and the list.
 * The second calls the update service's work method directly and waits for its repository to
 * publish the log.
 */
package uk.co.lantenex.hive.assistedliving.incident;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.assistedliving.AssistedLivingActivity;
import uk.co.lantenex.hive.assistedliving.AssistedLivingResources;
import uk.co.lantenex.hive.user.HiveCloudTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Assisted living: the incident log from the platform, an incident's details and dismissing it, the log update. */
public class AssistedLivingTest extends HiveCloudTest {

    @After
    public void settle() {
        idle();
    }

    @Test
    public void listsTheOpenIncidentsNewestFirstAndDismissesOne() {
        long now = System.currentTimeMillis();
        // The kitchen fall is one minute old and the door incident one hour old, so a newest-first
        // list must show the fall in row 0.
        cloud.addIncident("fall-1", "Fall detected in the kitchen", now - 60_000);
        cloud.addIncident("door-1", "Front door opened at night", now - 3_600_000);
        signIn();
        AssistedLivingActivity activity = Robolectric.buildActivity(AssistedLivingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        await(() -> list.getAdapter().getItemCount() >= 2);
        // RecyclerView creates row views only during layout. Measuring with zero specs and then
        // laying out into a 1000 by 2000 box makes row 0 exist for getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Fall detected in the kitchen",
                ((TextView) list.getChildAt(0).findViewById(R.id.incident_title)).getText().toString());

        list.getChildAt(0).performClick();
        // The details activity is built from the intent the row click started, so it gets that
        // intent's extras.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(IncidentDetailsActivity.class.getName(), details.getComponent().getClassName());
        IncidentDetailsActivity detail = Robolectric.buildActivity(IncidentDetailsActivity.class, details).setup().get();
        assertEquals("Fall detected in the kitchen",
                ((TextView) detail.findViewById(R.id.incident_title)).getText().toString());
        detail.findViewById(R.id.incident_dismiss).performClick();
        await(detail::isFinishing);
        assertEquals("DISMISSED", cloud.incident("fall-1").get("status").getAsString());
        assertEquals(detail.getString(AssistedLivingResources.StringIds.incident_dismissed),
                ShadowToast.getTextOfLatestToast());
        // The list activity from the start of the test is still alive, so this checks that the
        // dismissal reaches its adapter, leaving only the door incident.
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void theUpdateServiceHandsTheLatestLogToTheScreens() {
        cloud.addIncident("smoke-1", "Smoke alarm", System.currentTimeMillis());
        signIn();
        UpdateIncidentsService service = Robolectric.buildService(UpdateIncidentsService.class).create().get();
        // A one-element array lets the subscriber lambda store the emitted list, because a lambda
        // can only capture locals that are effectively final.
        List<Incident>[] seen = new List[1];
        service.incidentRepository.observeIncidents().subscribe(incidents -> seen[0] = incidents);
        service.onHandleWork(new Intent());
        // Both conditions are needed: an emission alone does not show the update ran, so the
        // incident must also be findable by its id.
        await(() -> seen[0] != null && service.incidentRepository.find("smoke-1") != null);
    }
}
