/*
 * Opens the missing-schedule error page inside HiveActivity, chosen by its class name in the
 * load_fragment extra. The test presses the hub reboot button, waits for the rebooting toast, then
 * checks that the cloud hub's powerSupply attribute reads REBOOT.
 */
package uk.co.lantenex.hive.ui.errorscreens;

import android.content.Intent;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveActivity;
import uk.co.lantenex.hive.user.HiveCloudTest;

import static org.junit.Assert.assertEquals;

/** The missing-schedule error page: its button reboots the hub, which reloads the schedules. */
public class MissingScheduleErrorTest extends HiveCloudTest {

    /**
     * Pending work is drained after each test so tasks started by the reboot do not run into the
     * next one.
     */
    @After
    public void settle() {
        idle();
    }

    @Test
    public void rebootsTheHub() {
        signIn();
        // The original powerSupply value is kept so the hub can be put back as it was at the end.
        JsonElement power = cloud.attribute(HiveCloud.HUB, "powerSupply");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HiveActivity.class)
                .putExtra("load_fragment", MissingScheduleErrorFragment.CLASS_NAME);
        HiveActivity page = Robolectric.buildActivity(HiveActivity.class, intent).setup().get();
        page.findViewById(R.id.hubRebootBtn).performClick();
        String rebooting = page.getString(R.string.manage_devices_hub_reboot_rebooting);
        await(() -> rebooting.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("REBOOT", cloud.attribute(HiveCloud.HUB, "powerSupply").getAsString());
        // The saved value is restored, or cleared if the hub had none, because getAsString cannot
        // be called on a null element.
        cloud.setAttribute(HiveCloud.HUB, "powerSupply", power == null ? null : power.getAsString());
    }
}
