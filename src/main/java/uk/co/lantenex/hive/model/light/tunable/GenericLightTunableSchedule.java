/*
 * Holds a week of on/off light transitions for a tunable light, keyed by the strings
 * Weekday.getDayKey returns for each weekday ordinal, and turns that week into the
 * LightTunableConfiguration the controller layer takes. Default days come from a private factory
 * that builds a new list on each call, so loadDefaultSchedule and reset never leave two days
 * sharing the same list. convertToLightTunableConfiguration expects every weekday key to hold a
 * list, which loadDefaultSchedule provides.
 */
package uk.co.lantenex.hive.model.light.tunable;

import java.util.ArrayList;
import java.util.Collections;

import uk.co.lantenex.hive.utils.DeepCopier;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeeklySchedule;
import uk.co.lantenex.hive.v6sdk.objects.light.tunable.LightTunableAction;
import uk.co.lantenex.hive.v6sdk.objects.light.tunable.LightTunableConfiguration;
import uk.co.lantenex.hive.v6sdk.objects.light.tunable.LightTunableScheduleDay;
import uk.co.lantenex.hive.v6sdk.objects.light.tunable.LightTunableScheduleItem;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

public class GenericLightTunableSchedule extends WeeklySchedule<GenericLightTunableScheduleItem> {

    /**
     * Overwrites every weekday with its own default list; transitions a day already held are
     * replaced, not merged.
     */
    public void loadDefaultSchedule() {

        Weekday[] weekdays = Weekday.values();

        for (Weekday weekday : weekdays) {

            String weekdayKey = Weekday.getDayKey(weekday.ordinal());

            put(weekdayKey, getDefaultScheduleForSingleDay());
        }
    }

    /**
     * The day should be a key in the form Weekday.getDayKey returns, since the weekday loops in
     * this class read no other keys.
     */
    public void reset(String day) {
        put(day, getDefaultScheduleForSingleDay());
    }

    /**
     * Each call builds four new items: on at 06:30, off at 08:30, on at 16:00 and off at 21:30.
     * Through createDefault, on items carry brightness 100.0 and colour temperature 2700.0, and
     * off items carry neither.
     */
    private ArrayList<GenericLightTunableScheduleItem> getDefaultScheduleForSingleDay() {
        ArrayList<GenericLightTunableScheduleItem> data = new ArrayList<>(4);
        data.add(GenericLightTunableScheduleItem.createDefault("06:30", true));
        data.add(GenericLightTunableScheduleItem.createDefault("08:30", false));
        data.add(GenericLightTunableScheduleItem.createDefault("16:00", true));
        data.add(GenericLightTunableScheduleItem.createDefault("21:30", false));
        return data;
    }


    public LightTunableConfiguration convertToLightTunableConfiguration(boolean scheduleOn) {

        ArrayList<LightTunableScheduleDay> scheduleDays = new ArrayList<>();

        // Day indices sent out start at 1, so the weekday with ordinal 0 goes out as day 1.
        // LightTunableSchedule.buildSchedule subtracts 1 to map each index back to the same key.
        int counter = 1;

        Weekday[] weekdays = Weekday.values();

        for (Weekday weekday : weekdays) {
            ArrayList<LightTunableScheduleItem> scheduleItems = new ArrayList<>();
            ArrayList<GenericLightTunableScheduleItem> generics = get(Weekday.getDayKey(weekday.ordinal()));

            for (GenericLightTunableScheduleItem genericLightTunableScheduleItem : generics) {
                // Only the on flag becomes a state string. An off item still passes its brightness
                // and colour temperature, and both are null for items made by convert or
                // createDefault.
                String on = "OFF";
                if(genericLightTunableScheduleItem.isOn()) {
                    on = "ON";
                }

                LightTunableAction action = new LightTunableAction(on,genericLightTunableScheduleItem.getBrightness());
                action.setColourTemperature(genericLightTunableScheduleItem.getColourTemperature());
                scheduleItems.add(
                        new LightTunableScheduleItem(
                                genericLightTunableScheduleItem.getTime24hr(),
                                action));
            }

            // Puts the outgoing items in their natural order, so each day goes out sorted whatever
            // order the model list held.
            Collections.sort(scheduleItems);

            scheduleDays.add(new LightTunableScheduleDay(counter, scheduleItems));

            ++counter;
        }

        return new LightTunableConfiguration(scheduleOn,scheduleDays);
    }

    @Override
    public GenericLightTunableSchedule copy() {
        return new DeepCopier().copy(this);
    }
}
