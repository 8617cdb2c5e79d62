/*
 * Checks pieces that need no cloud: a preference-backed store, the user validator, the schedule
 * and day/time helpers, and the boiler date reader. It runs under Robolectric with DataTestApp so
 * SharedPreferences and other Android classes are available. Each test builds its own objects;
 * only the USER JSON is shared between them.
 */
package uk.co.lantenex.hive.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import uk.co.lantenex.hive.utils.DayOfWeekUtils;
import uk.co.lantenex.hive.utils.TimeFormatter;

import model.modelstore.PreferenceStore;
import model.validation.UserEntityValidator;
import uk.co.lantenex.hive.boiler.BoilerDateDeserializer;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Action;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Schedule;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Setpoint;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingSchedule;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericSchedule;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleItem;
import uk.co.lantenex.hive.v6sdk.scheduling.ScheduleDefaults;
import uk.co.lantenex.hive.v6sdk.scheduling.ScheduleUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The local stores, the validator, the schedule rules, the boiler date reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApp.class)
public class StoresTest {

    /**
     * One user with an id, name, email and country code; the validator test derives its failing
     * case by cutting the email field out of this string.
     */
    private static final String USER = "{\"users\":[{\"id\":\"u1\",\"username\":\"alex\",\"email\":\"alex@example.com\","
            + "\"countryCode\":\"GB\"}]}";

    @Test
    public void aPreferenceStoreKeepsWhatWasSavedEncoded() {
        Gson gson = new Gson();
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("store-test", Context.MODE_PRIVATE);
        // The value is staged first and only written by save; the test then reads the raw
        // preference under the key DATA.
        PreferenceStore<UserEntity> store = new PreferenceStore<>(gson, UserEntity.class, preferences);
        store.stage(gson.fromJson(USER, UserEntity.class));
        store.save();
        String stored = preferences.getString("DATA", "");
        // The stored text must be non-empty yet must not contain the email verbatim, so the store
        // encodes what it writes.
        assertTrue(!stored.isEmpty() && !stored.contains("alex@example.com"));

        // A fresh store over the same preferences has the user only after load(), which must
        // decode the saved text.
        PreferenceStore<UserEntity> reopened = new PreferenceStore<>(gson, UserEntity.class, preferences);
        reopened.load();
        assertEquals("alex@example.com", reopened.get().getUsers().get(0).getEmail());
    }

    @Test
    public void theValidatorRefusesAUserWithoutAnEmail() {
        UserEntity valid = new Gson().fromJson(USER, UserEntity.class);
        new UserEntityValidator().validate(valid);
        // Removing the email field together with its trailing comma keeps the JSON valid while
        // leaving the email null.
        UserEntity noEmail = new Gson().fromJson(USER.replace("\"email\":\"alex@example.com\",", ""), UserEntity.class);
        try {
            new UserEntityValidator().validate(noEmail);
            // Reaching this line means the validator accepted the user, so the test fails.
            fail("A user without an e-mail address is not a signed in user");
        } catch (RuntimeException expected) {
            // The exact message is part of the contract checked here.
            assertEquals("Invalid UserEntity: Null Email!", expected.getMessage());
        }
    }

    @Test
    public void schedulesKeepTheirSlotsInOrderAndFindTheCurrentOne() {
        GenericSchedule schedule = new GenericSchedule();
        ArrayList<ScheduleItem> monday = new ArrayList<>(ScheduleUtils.createDefaultDaySchedule("monday", 6));
        // A 23:00 slot is pushed in ahead of the six defaults, putting the day out of time order
        // and over the limit.
        monday.add(0, new ScheduleItem("23:00", 15f));
        schedule.put("monday", monday);
        // Afterwards the day is back to six slots starting at 06:30, so the late slot no longer
        // sits first.
        ScheduleUtils.applyMaxEventsPerDay(schedule, 6);
        assertEquals("06:30", schedule.get("monday").get(0).getTime24hr());
        assertEquals(6, schedule.get("monday").size());

        // 6 * 60 is 06:00, before the first slot at 06:30, so no slot is active and -1 comes back;
        // at 9 * 60, 09:00, the second slot is the current one.
        assertEquals(-1, ScheduleDefaults.findIndexAtTime(schedule, "monday", 6 * 60));
        assertEquals(1, ScheduleDefaults.findIndexAtTime(schedule, "monday", 9 * 60));
        // Asking at 06:30, which is taken, gives 405, that is 06:45, the next free time; the day
        // is passed capitalised though the key is lowercase.
        assertEquals(6 * 60 + 45, ScheduleUtils.getNextAvailableTime(schedule, "Monday", 6 * 60 + 30));
        // completeSchedule fills the days that were never set, here giving Sunday a first slot at
        // 07:30.
        ScheduleUtils.completeSchedule(schedule);
        assertEquals("07:30", schedule.get("sunday").get(0).getTime24hr());

        Action heat = new Action();
        heat.setAttribute("targetHeatTemperature");
        heat.setValue("21");
        Action cool = new Action();
        cool.setAttribute("targetCoolTemperature");
        cool.setValue("25");
        // Both setpoints are for day 2 and listed out of time order; one sets heat and cool, the
        // other heat only.
        Schedule setpoints = new Schedule.Builder()
                .addSetpoints(Arrays.asList(new Setpoint(2, "18:00", Arrays.asList(heat, cool)),
                        new Setpoint(2, "07:00", Arrays.asList(heat))))
                .build();
        HeatingSchedule heatingSchedule = new HeatingSchedule(setpoints);
        // Day 2 reads back as tuesday and the 07:00 setpoint comes first, so slots are sorted by
        // time; heat alone gives HEAT, heat plus cool gives DUAL.
        assertEquals(HeatingCoolController.ControlMode.HEAT, heatingSchedule.get("tuesday").get(0).getMode());
        assertEquals(HeatingCoolController.ControlMode.DUAL, heatingSchedule.get(1).get(1).getMode());
        // With true, 18:00 formats as 6:00 pm.
        assertEquals("6:00 pm", heatingSchedule.get(1).get(1).getFormattedTime(true));

        // the day and time helpers of the schedule screens
        assertEquals("monday", DayOfWeekUtils.offsetDay("sunday", 1));
        // Day offsets wrap round the week in both directions, and day index 6 is followed by 0.
        assertEquals("sunday", DayOfWeekUtils.offsetDay("monday", -1));
        assertEquals(0, DayOfWeekUtils.getNextDay(6));
        // 6:30 pm parses to 18 * 60 + 30 = 1110 minutes; formatting 18:30 and reading it back must
        // give the same minute count.
        assertEquals(18 * 60 + 30, TimeFormatter.parseTime("6:30 pm"));
        assertEquals(TimeFormatter.parseTime("18:30"), TimeFormatter.toMinutes(TimeFormatter.formatTime("18:30")));
        // Moving now on by 24 * 60 minutes must count as one day away.
        assertEquals(1, DayOfWeekUtils.daysUntil(TimeFormatter.offsetDate(new Date(), 24 * 60).getTime()));
    }

    @Test
    public void readsBoilerDatesInEitherFormat() {
        BoilerDateDeserializer deserializer = new BoilerDateDeserializer();
        // The month-name form carries no zone, so it is checked only by its hour in the default
        // calendar.
        Date date = deserializer.deserializeDate(new JsonPrimitive("Sep 05, 2018 13:41:52"), Date.class, null);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        assertEquals(13, calendar.get(Calendar.HOUR_OF_DAY));

        // The ISO form ends in Z, so it is read as UTC and must give this exact millisecond value
        // whatever the machine's zone; text in neither form gives null rather than an exception.
        Date iso = deserializer.deserializeDate(new JsonPrimitive("2018-09-05T13:41:52Z"), Date.class, null);
        assertEquals(1536154912000L, iso.getTime());
        assertNull(deserializer.deserializeDate(new JsonPrimitive("yesterday"), Date.class, null));
    }
}
