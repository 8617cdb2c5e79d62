package uk.co.lantenex.hive.v6sdk.scheduling;

import java.util.Calendar;
import java.util.List;

import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleIndex;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeeklySchedule;
import uk.co.lantenex.hive.v6sdk.util.DateTimeUtils;
import uk.co.lantenex.hive.v6sdk.util.TimeUtils;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * Finding slots in a weekly schedule: the one running now, the one running at a time of day.
 */
public final class ScheduleDefaults {

    private ScheduleDefaults() {
    }

    /**
     * @return the slot of the day that runs at the given minute of the day: the last one started at or before it,
     * or -1 if the first slot of the day starts later
     */
    public static int findIndexAtTime(WeeklySchedule<?> schedule, String day, int minuteOfDay) {
        // A missing or empty day gives -1, as does a day whose first slot starts later.
        List<? extends ScheduleEntry> slots = schedule.get(day);
        int found = -1;
        if (slots == null) {
            return found;
        }
        // Assumes the day's slots are in time order; otherwise this gives the last listed slot
        // that has started.
        for (int i = 0; i < slots.size(); i++) {
            // With slots at 390 and 510, minute 500 gives 0 and minute 300 gives -1.
            if (slots.get(i).getTime() <= minuteOfDay) {
                found = i;
            }
        }
        return found;
    }

    /**
     * @return the slot running now: today's last slot started by now, else the last slot of the nearest earlier
     * day that has slots; null if the schedule has none
     */
    public static ScheduleIndex getCurrentIndex(WeeklySchedule<?> schedule) {
        Calendar now = TimeUtils.now();
        String today = DateTimeUtils.getCurrentDay();
        // Minutes since midnight: 14:05 gives 845.
        int minuteOfDay = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);

        int index = findIndexAtTime(schedule, today, minuteOfDay);
        if (index >= 0) {
            return new ScheduleIndex(today, index);
        }
        int todayIndex = Weekday.valueOf(today.toUpperCase(java.util.Locale.ENGLISH)).ordinal();
        // The first earlier day found with slots wins; its last slot has started and none after it
        // has.
        for (int daysBack = 1; daysBack <= Weekday.values().length; daysBack++) {
            String day = Weekday.getDayKey(todayIndex - daysBack);
            List<? extends ScheduleEntry> slots = schedule.get(day);
            if (slots != null && !slots.isEmpty()) {
                return new ScheduleIndex(day, slots.size() - 1);
            }
        }
        return null;
    }

    public static ScheduleIndex getCurrentEventIndex(WeeklySchedule<?> schedule) {
        return getCurrentIndex(schedule);
    }

    public static ScheduleIndex getScheduleIndex(WeeklySchedule<?> schedule) {
        return getCurrentIndex(schedule);
    }

    public static ScheduleIndex findIndex(WeeklySchedule<?> schedule) {
        return getCurrentIndex(schedule);
    }
}
