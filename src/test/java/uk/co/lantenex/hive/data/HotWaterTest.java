/*
 * Drives the hot water through HotWaterController's singleton methods, which take no node id, so
 * HotWaterModel must first resolve to the home's hot water node. After each call the test reads
 * the Outcome, then checks the cloud attribute and the mode the model reports. The schedule test
 * saves an edited week, then resets one day back to its default.
 */
package uk.co.lantenex.hive.data;

import org.junit.Test;

import java.util.ArrayList;

import model.HotWaterModel;
import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HotWaterController;
import uk.co.lantenex.hive.v6sdk.enums.HotWaterAdvanceMode;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericScheduleItem;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericWeekSchedule;

import static org.junit.Assert.assertEquals;

/** The hot water: mode, boost and advance, schedule. */
public class HotWaterTest extends CloudTest {

    @Test
    public void switchesOffBoostsAndAdvances() {
        loadHome();
        // With no id in the controller's calls, this checks the model picked the hot water node
        // from the loaded home.
        assertEquals(HiveCloud.HOT_WATER, HotWaterModel.getInstance().getId());

        Outcome<NodeEntity> off = new Outcome<>(NodeEntity.class);
        HotWaterController.getInstance().setHotWaterMode(ThermostatMode.OFF, off);
        off.get();
        assertEquals("OFF", cloud.attribute(HiveCloud.HOT_WATER, "activeHeatCoolMode").getAsString());
        assertEquals(ThermostatMode.OFF, HotWaterModel.getInstance().getMode());

        Outcome<NodeEntity> boost = new Outcome<>(NodeEntity.class);
        // 60 is expected to reach the cloud unchanged as the lock duration.
        HotWaterController.getInstance().setBoostMode(60, boost);
        boost.get();
        assertEquals(60, cloud.attribute(HiveCloud.HOT_WATER, "scheduleLockDuration").getAsInt());
        assertEquals(ThermostatMode.BOOST, HotWaterModel.getInstance().getMode());

        Outcome<NodeEntity> advance = new Outcome<>(NodeEntity.class);
        // Advance is stored as its own attribute, and the model is expected to report plain ON
        // once it is set.
        HotWaterController.getInstance().setHotWaterAdvanceMode(HotWaterAdvanceMode.ON, advance);
        advance.get();
        assertEquals("ON", cloud.attribute(HiveCloud.HOT_WATER, "hotWaterAdvance").getAsString());
        assertEquals(ThermostatMode.ON, HotWaterModel.getInstance().getMode());
    }

    @Test
    public void savesAndResetsTheSchedule() {
        loadHome();
        GenericWeekSchedule schedule = HotWaterController.getInstance().getSchedule();
        ArrayList<GenericScheduleItem> friday = new ArrayList<>();
        // Hot water slots carry an on or off flag instead of a temperature.
        friday.add(new GenericScheduleItem("05:00", true));
        friday.add(new GenericScheduleItem("07:00", false));
        schedule.put("friday", friday);

        Outcome<NodeEntity> saved = new Outcome<>(NodeEntity.class);
        HotWaterController.getInstance().setSchedule(schedule, saved);
        saved.get();
        // The cloud keeps an on slot as a target temperature, and the test pins the value the
        // controller writes for it.
        assertEquals(99.0, cloud.attribute(HiveCloud.HOT_WATER, "schedule").getAsJsonObject()
                .getAsJsonArray("friday").get(0).getAsJsonObject().get("targetHeatTemperature").getAsDouble(), 0);
        assertEquals(2, HotWaterController.getInstance().getSchedule().get("friday").size());

        Outcome<NodeEntity> reset = new Outcome<>(NodeEntity.class);
        // The day is passed in capitals while keys are lowercase; the reset is expected to put
        // back a first slot at 06:30.
        HotWaterController.getInstance().resetHotWaterSchedule("FRIDAY", reset);
        reset.get();
        assertEquals("06:30", HotWaterController.getInstance().getSchedule().get("friday").get(0).getTime24hr());
    }
}
