/*
 * Opens the migration status fragment in the host activity and checks which panel it shows for the
 * account's migrations. With one in progress, the ongoing panel shows and the error panel stays
 * hidden. With one failed, it is the other way round, and the call button starts a dial intent.
 * The @After hook clears the migrations and idles so later tests start without any.
 */
package uk.co.lantenex.hive.migration;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveActivity;
import uk.co.lantenex.hive.user.HiveCloudTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The migration status page: where the account's migrations stand on the platform. */
public class MigrationStatusTest extends HiveCloudTest {

    @After
    public void settle() {
        // Calling this with no states leaves the account with no migrations.
        cloud.setMigrations();
        idle();
    }

    private static HiveActivity open() {
        // The load_fragment extra names the fragment class that the host activity should show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HiveActivity.class)
                .putExtra("load_fragment", MigrationStatusFragment.class.getName());
        return Robolectric.buildActivity(HiveActivity.class, intent).setup().get();
    }

    @Test
    public void showsAnOngoingOrFailedMigration() {
        signIn();
        cloud.setMigrations("COMPLETED", "IN_PROGRESS");
        HiveActivity page = open();
        View ongoing = page.findViewById(R.id.migration_status_ongoing);
        // The status loads asynchronously, so the test waits for the panel rather than checking it
        // at once.
        await(() -> ongoing.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.migration_status_error).getVisibility());

        cloud.setMigrations("COMPLETED", "FAILED");
        // A new page is opened so that its load reads the changed migrations.
        page = open();
        View error = page.findViewById(R.id.migration_status_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.migration_status_ongoing).getVisibility());
        // The call button must start a dial intent, which is read from the application's shadow.
        page.findViewById(R.id.button_call_hive).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
