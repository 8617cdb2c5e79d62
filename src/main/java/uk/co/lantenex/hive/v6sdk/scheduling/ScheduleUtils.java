package uk.co.lantenex.hive.v6sdk.scheduling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import uk.co.lantenex.hive.v6sdk.schedule.model.GenericSchedule;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleIndex;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleItem;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeeklySchedule;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * Rules of the v6 heating schedules: the default day, the number of slots a thermostat takes, filling gaps.
 */
public final class ScheduleUtils {

    private static final int SLOT_STEP_MINUTES = 15;
    private static final int MINUTES_PER_DAY = 24 * 60;

    private ScheduleUtils() {
    }

    /**
     * The default heating day: warm mornings and evenings, cooler in between and at night; at weekends the morning
     * starts later. Thermostats taking six slots a day get two more midday slots.
     */
    public static List<ScheduleItem> createDefaultDaySchedule(String day, int maxEventsPerDay) {
        // Matches both day keys and Weekday names, as case is ignored: "saturday" and "SATURDAY"
        // both count.
        boolean weekend = Weekday.SATURDAY.name().equalsIgnoreCase(day) || Weekday.SUNDAY.name().equalsIgnoreCase(day);
        List<ScheduleItem> items = new ArrayList<>();
        items.add(new ScheduleItem(weekend ? "07:30" : "06:30", 20f));
        items.add(new ScheduleItem(weekend ? "10:00" : "08:30", 16f));
        if (maxEventsPerDay >= 6) {
            items.add(new ScheduleItem("12:00", 16f));
            items.add(new ScheduleItem("14:00", 16f));
        }
        items.add(new ScheduleItem("16:30", 21f));
        items.add(new ScheduleItem("22:00", 16f));
        // 0 or less means no limit. With 3 the four-slot day keeps its first three; 4 and 5 give
        // four slots; 6 gives six. The result may be a subList view of items.
        return maxEventsPerDay > 0 && items.size() > maxEventsPerDay ? items.subList(0, maxEventsPerDay) : items;
    }

    /** Keeps at most the given number of slots on each day, the earliest ones. */
    public static void applyMaxEventsPerDay(GenericSchedule schedule, int maxEventsPerDay) {
        for (ArrayList<ScheduleItem> day : schedule.values()) {
            // Sorting first makes the removal below drop the latest slots, not whichever came last
            // in the list.
            Collections.sort(day);
            // 0 or less leaves every day whole, though still sorted.
            while (maxEventsPerDay > 0 && day.size() > maxEventsPerDay) {
                day.remove(day.size() - 1);
            }
        }
    }

    /** Gives every day without slots the default day, and orders the slots of every day. */
    public static void completeSchedule(GenericSchedule schedule) {
        for (Weekday weekday : Weekday.values()) {
            String key = Weekday.getDayKey(weekday.ordinal());
            List<ScheduleItem> day = schedule.get(key);
            if (day == null || day.isEmpty()) {
                // 0 means no limit, so each filled day gets the four-slot default.
                schedule.put(key, createDefaultDaySchedule(weekday.name(), 0));
            } else {
                Collections.sort(day);
            }
        }
    }

    public static ScheduleIndex getCurrentEventIndex(GenericSchedule schedule) {
        return ScheduleDefaults.getCurrentIndex(schedule);
    }

    /**
     * @return the first time from the given minute of the day, in steps of a quarter hour, that no slot of the day
     * starts at; -1 if the rest of the day is taken
     */
    public static int getNextAvailableTime(WeeklySchedule<?> schedule, String day, int fromMinute) {
        List<? extends ScheduleEntry> slots = schedule.get(day.toLowerCase(Locale.ENGLISH));
        // Steps from fromMinute itself, not from the quarter-hour grid: from 610 it tries 610,
        // 625, 640 and so on.
        for (int time = fromMinute; time < MINUTES_PER_DAY; time += SLOT_STEP_MINUTES) {
            boolean taken = false;
            // A missing day has nothing taken, so fromMinute itself comes back if it is below
            // 1440.
            if (slots != null) {
                for (ScheduleEntry slot : slots) {
                    if (slot.getTime() == time) {
                        taken = true;
                        break;
                    }
                }
            }
            if (!taken) {
                return time;
            }
        }
        return -1;
    }
}
