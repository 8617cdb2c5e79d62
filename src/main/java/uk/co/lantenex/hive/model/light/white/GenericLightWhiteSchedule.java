/*
 * Holds a week of on/off transitions with brightness for a white light, keyed by the strings
 * Weekday.getDayKey returns for each weekday ordinal, and turns that week into the
 * LightWhiteConfiguration the controller layer takes. Default days come from a private factory
 * that builds a new list on each call, so no two days share a list.
 * convertToLightWhiteConfiguration expects every weekday key to hold a list, which
 * loadDefaultSchedule provides.
 */
package uk.co.lantenex.hive.model.light.white;

import java.util.ArrayList;
import java.util.Collections;

import uk.co.lantenex.hive.utils.DeepCopier;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeeklySchedule;
import uk.co.lantenex.hive.v6sdk.objects.light.white.LightWhiteAction;
import uk.co.lantenex.hive.v6sdk.objects.light.white.LightWhiteConfiguration;
import uk.co.lantenex.hive.v6sdk.objects.light.white.LightWhiteScheduleDay;
import uk.co.lantenex.hive.v6sdk.objects.light.white.LightWhiteScheduleItem;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

public class GenericLightWhiteSchedule extends WeeklySchedule<GenericLightWhiteScheduleItem> {

    /**
     * Replaces every weekday with its own default list, discarding whatever transitions were
     * there.
     */
    public void loadDefaultSchedule() {

        Weekday[] weekdays = Weekday.values();

        for (Weekday weekday : weekdays) {

            String weekdayKey = Weekday.getDayKey(weekday.ordinal());

            put(weekdayKey, getDefaultScheduleForSingleDay());
        }
    }

    /**
     * The day should be a key in the form Weekday.getDayKey returns, since the weekday loops read
     * no other keys.
     */
    public void reset(String day) {
        put(day, getDefaultScheduleForSingleDay());
    }

    /**
     * Each call builds four new items: on at 06:30, off at 08:30, on at 16:00 and off at 21:30. On
     * items get brightness 100.0, and off items get null.
     */
    private ArrayList<GenericLightWhiteScheduleItem> getDefaultScheduleForSingleDay() {
        ArrayList<GenericLightWhiteScheduleItem> data = new ArrayList<>(4);
        data.add(GenericLightWhiteScheduleItem.createDefault("06:30", true));
        data.add(GenericLightWhiteScheduleItem.createDefault("08:30", false));
        data.add(GenericLightWhiteScheduleItem.createDefault("16:00", true));
        data.add(GenericLightWhiteScheduleItem.createDefault("21:30", false));
        return data;
    }


    public LightWhiteConfiguration convertToLightWhiteConfiguration(boolean scheduleOn) {

        ArrayList<LightWhiteScheduleDay> scheduleDays = new ArrayList<>();

        // Outgoing day indices start at 1, so ordinal 0 goes out as day 1.
        // LightWhiteSchedule.buildSchedule subtracts 1 to map each index back to the same key.
        int counter = 1;

        Weekday[] weekdays = Weekday.values();

        for (Weekday weekday : weekdays) {
            ArrayList<LightWhiteScheduleItem> scheduleItems = new ArrayList<>();
            ArrayList<GenericLightWhiteScheduleItem> generics = get(Weekday.getDayKey(weekday.ordinal()));

            for (GenericLightWhiteScheduleItem genericLightWhiteScheduleItem : generics) {
                // Only the on flag is turned into a state string. Brightness passes through
                // unchanged, null on off items from convert or createDefault, and also on on items
                // whose source action had none.
                String on = "OFF";
                if(genericLightWhiteScheduleItem.isOn()) {
                    on = "ON";
                }

                LightWhiteAction action = new LightWhiteAction(on,genericLightWhiteScheduleItem.getBrightness());
                scheduleItems.add(
                        new LightWhiteScheduleItem(
                                genericLightWhiteScheduleItem.getTime24hr(),
                                action));
            }

            // Puts the outgoing items in their natural order, whatever order the model list held.
            Collections.sort(scheduleItems);

            scheduleDays.add(new LightWhiteScheduleDay(counter, scheduleItems));

            ++counter;
        }

        return new LightWhiteConfiguration(scheduleOn,scheduleDays);
    }

    @Override
    public GenericLightWhiteSchedule copy() {
        return new DeepCopier().copy(this);
    }
}
