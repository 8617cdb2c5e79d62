/*
 * Drives the v6 heating zone and holiday mode through their singleton controllers against the
 * cloud, then checks the node attributes the cloud stored and what HeatingModel, HolidayModeModel
 * and the controller's schedule report afterwards. Each test starts with loadHome from the
 * CloudTest base so the models hold the home's nodes, and reads each Outcome before asserting.
 * Unlike the heat/cool thermostat, these controllers write flat node attributes rather than
 * feature fields.
 */
package uk.co.lantenex.hive.data;

import com.google.gson.JsonObject;

import org.junit.Test;

import model.HeatingModel;
import model.HolidayModeModel;
import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HeatingController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HolidayModeController;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericSchedule;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The heating zone: target temperature, mode, boost, schedule, holiday mode. */
public class HeatingTest extends CloudTest {

    @Test
    public void setsTheTargetTemperature() {
        loadHome();
        Outcome<NodeEntity> done = new Outcome<>(NodeEntity.class);
        // The same 21.5 is expected as a double in the cloud and as a float in the model.
        HeatingController.getInstance().setTargetTemperature(HiveCloud.HEATING, 21.5, done);
        done.get();

        assertEquals(21.5, cloud.attribute(HiveCloud.HEATING, "targetHeatTemperature").getAsDouble(), 0);
        assertEquals(21.5f, HeatingModel.getInstance().getTargetTemp(HiveCloud.HEATING), 0f);
    }

    @Test
    public void setsManualModeThenBoosts() {
        loadHome();
        Outcome<NodeEntity> manual = new Outcome<>(NodeEntity.class);
        // Manual mode is expected to show in the cloud as a schedule lock, not as a mode string.
        HeatingController.getInstance().setHeatingMode(HiveCloud.HEATING, ThermostatMode.MANUAL, manual);
        manual.get();
        assertTrue(cloud.attribute(HiveCloud.HEATING, "activeScheduleLock").getAsBoolean());
        assertEquals(ThermostatMode.MANUAL, HeatingModel.getInstance().getMode(HiveCloud.HEATING));

        Outcome<NodeEntity> boost = new Outcome<>(NodeEntity.class);
        // A boost of 30 is expected to reach the cloud unchanged as the lock duration, with BOOST
        // as the active mode.
        HeatingController.getInstance().setBoostMode(HiveCloud.HEATING, 30, 22f, boost);
        boost.get();
        assertEquals("BOOST", cloud.attribute(HiveCloud.HEATING, "activeHeatCoolMode").getAsString());
        assertEquals(30, cloud.attribute(HiveCloud.HEATING, "scheduleLockDuration").getAsInt());
        assertEquals(ThermostatMode.BOOST, HeatingModel.getInstance().getMode(HiveCloud.HEATING));
    }

    @Test
    public void editsCopiesAndResetsTheSchedule() {
        loadHome();
        GenericSchedule schedule = HeatingController.getInstance().getSchedule(HiveCloud.HEATING);
        // The home's heating schedule starts with six Monday slots, the first at 06:30.
        assertEquals(6, schedule.get("monday").size());

        // Editing the copy must leave the original untouched, which the 06:30 check below proves.
        GenericSchedule edited = schedule.copy();
        edited.get("monday").set(0, new ScheduleItem("07:15", 19f));
        // Tuesday gets a subList view over Monday's list, so the save has to cope with a day whose
        // list is backed by another day's.
        edited.put("tuesday", edited.get("monday").subList(0, edited.get("monday").size()));
        assertEquals("06:30", schedule.get("monday").get(0).getTime24hr());

        Outcome<NodeEntity> saved = new Outcome<>(NodeEntity.class);
        HeatingController.getInstance().setSchedule(HiveCloud.HEATING, edited, saved);
        saved.get();
        // The first Tuesday slot in the cloud must carry the edited 07:15 and 19 degrees.
        JsonObject tuesday = cloud.attribute(HiveCloud.HEATING, "schedule").getAsJsonObject()
                .getAsJsonArray("tuesday").get(0).getAsJsonObject();
        assertEquals("07:15", tuesday.get("time").getAsString());
        assertEquals(19.0, tuesday.get("targetHeatTemperature").getAsDouble(), 0);

        Outcome<NodeEntity> reset = new Outcome<>(NodeEntity.class);
        // The day is passed as "Tuesday" while schedule keys are lowercase, so the reset is
        // expected to match the day regardless of case and bring back the 06:30 first slot.
        HeatingController.getInstance().resetHeatingSchedule(HiveCloud.HEATING, "Tuesday", reset);
        reset.get();
        assertEquals("06:30", HeatingController.getInstance().getSchedule(HiveCloud.HEATING)
                .get("tuesday").get(0).getTime24hr());
    }

    @Test
    public void startsAndStopsHolidayMode() {
        loadHome();
        // Starting an hour in the past puts the holiday already under way; 7 * 86400000
        // milliseconds is seven days, so the model should report it running now.
        long start = System.currentTimeMillis() - 3600000L;
        Outcome<NodeEntity> started = new Outcome<>(NodeEntity.class);
        HolidayModeController.getInstance().startHolidayMode(start, start + 7 * 86400000L, 10, started);
        started.get();

        // Holiday mode is kept as a JSON object on the boiler module node, not on the heating
        // zone.
        JsonObject holidayMode = cloud.attribute(HiveCloud.BOILER_MODULE, "holidayMode").getAsJsonObject();
        assertTrue(holidayMode.get("enabled").getAsBoolean());
        assertEquals(10.0, holidayMode.get("targetHeatTemperature").getAsDouble(), 0);
        assertTrue(HolidayModeModel.getInstance().isHolidayModeRunningRightNow());

        Outcome<NodeEntity> stopped = new Outcome<>(NodeEntity.class);
        HolidayModeController.getInstance().stopHolidayMode(stopped);
        stopped.get();
        assertFalse(cloud.attribute(HiveCloud.BOILER_MODULE, "holidayMode").getAsJsonObject().get("enabled").getAsBoolean());
        assertFalse(HolidayModeModel.getInstance().isHolidayModeRunningRightNow());
    }
}
