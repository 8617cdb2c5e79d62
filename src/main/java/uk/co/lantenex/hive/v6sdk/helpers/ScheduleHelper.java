package uk.co.lantenex.hive.v6sdk.helpers;

import java.util.ArrayList;
import java.util.Collections;

import uk.co.lantenex.hive.v6sdk.schedule.model.GenericScheduleItem;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericWeekSchedule;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * Rules of the hot water schedule: the default day, the number of slots the thermostat takes.
 */
public final class ScheduleHelper {

    private ScheduleHelper() {
    }

    /**
     * The default hot water day: on in the morning and the evening; thermostats taking six slots a day also heat
     * the water at midday.
     */
    public static ArrayList<GenericScheduleItem> createDefaultDay(int maxEventsPerDay) {
        ArrayList<GenericScheduleItem> items = new ArrayList<>();
        items.add(new GenericScheduleItem("06:30", true));
        items.add(new GenericScheduleItem("08:30", false));
        // Below 6, including 0, the day has 4 slots; from 6 up it has 6.
        if (maxEventsPerDay >= 6) {
            items.add(new GenericScheduleItem("12:00", true));
            items.add(new GenericScheduleItem("14:00", false));
        }
        items.add(new GenericScheduleItem("16:30", true));
        items.add(new GenericScheduleItem("22:00", false));
        return items;
    }

    /** Keeps at most the given number of slots on each day, the earliest ones. */
    public static void applyMaxEventsPerDay(GenericWeekSchedule schedule, int maxEventsPerDay) {
        for (ArrayList<GenericScheduleItem> day : schedule.values()) {
            // Sorting first means the slots removed from the end are the latest ones.
            Collections.sort(day);
            // A limit of 0 or less keeps every slot. For example, 6 slots with a limit of 4 lose
            // their last 2.
            while (maxEventsPerDay > 0 && day.size() > maxEventsPerDay) {
                day.remove(day.size() - 1);
            }
        }
    }

    /** Gives every day without slots the default day, and orders the slots of every day. */
    public static void normalise(GenericWeekSchedule schedule) {
        for (Weekday weekday : Weekday.values()) {
            String key = Weekday.getDayKey(weekday.ordinal());
            ArrayList<GenericScheduleItem> day = schedule.get(key);
            if (day == null || day.isEmpty()) {
                // Passing 0 gives the 4-slot day, whatever number of slots the thermostat takes.
                schedule.put(key, createDefaultDay(0));
            } else {
                Collections.sort(day);
            }
        }
    }
}
