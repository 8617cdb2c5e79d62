/*
 * Drives the heat/cool thermostat's holiday screens through a full cycle, checking each step
 * against the holiday attributes the cloud reports for the HVAC node. The helper reads one of
 * those attributes. The test alternates clicks with awaits on cloud state and on which fragment
 * fills the container, so each click only happens once the screen it needs is showing.
 */
package uk.co.lantenex.hive.tstat.holiday;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import org.junit.Test;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.tstat.SignedInScreenTest;
import uk.co.lantenex.hive.tstat.holiday.ui.HvacHolidayModeActivatedFragment;
import uk.co.lantenex.hive.tstat.holiday.ui.HvacHolidayModeConfigFragment;

import static org.junit.Assert.assertTrue;

/** The heat/cool thermostat's holiday mode, set up, on, and cancelled. */
public class HvacHolidayModeTest extends SignedInScreenTest {

    private JsonElement holiday(String name) {
        // Returns JsonNull rather than null when the feature or the attribute is absent, so
        // callers can test the element's kind before reading it without null checks.
        JsonElement feature = cloud.node(HiveCloud.HVAC).getAsJsonObject("features").get(HolidayModeRepository.FEATURE);
        JsonElement attribute = feature == null ? null : feature.getAsJsonObject().get(name);
        return attribute == null ? JsonNull.INSTANCE : attribute.getAsJsonObject().get("reportedValue");
    }

    @Test
    public void setsAndCancelsTheHoliday() {
        show(HvacHolidayModeConfigFragment.class, null);
        // The config screen shows one of two temperature panes; either one means it has loaded,
        // and only then is the activate button clicked.
        await(() -> host.findViewById(R.id.single_temp_picker_pane).isShown()
                || host.findViewById(R.id.dual_temp_picker_pane).isShown());
        host.findViewById(R.id.activateHolidayMode).performClick();
        // The isJsonPrimitive check comes first because holiday returns JsonNull until the feature
        // exists, and getAsBoolean on JsonNull throws.
        await(() -> holiday("enabled").isJsonPrimitive() && holiday("enabled").getAsBoolean());
        assertTrue(holiday("start").getAsLong() < holiday("end").getAsLong());
        await(() -> host.getSupportFragmentManager().findFragmentById(R.id.hive_fragment_container)
                instanceof HvacHolidayModeActivatedFragment);
        // Lets queued work from the screen change finish before the activated screen's cancel
        // button is clicked.
        idle();
        host.findViewById(R.id.cancelHolidayMode).performClick();
        await(() -> !holiday("enabled").getAsBoolean());
        await(() -> host.getSupportFragmentManager().findFragmentById(R.id.hive_fragment_container)
                instanceof HvacHolidayModeConfigFragment);
    }
}
