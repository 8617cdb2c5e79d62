package uk.co.lantenex.hive.v6sdk.schedule.model;

import java.util.ArrayList;
import java.util.Collections;

import uk.co.lantenex.hive.utils.DeepCopier;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * A week of on/off slots of a device controlled by a synthetic scheduler node (an active plug).
 */
public class WeekSchedule extends WeeklySchedule<GenericScheduleItem> {

    /** How the on and off of the slots are sent to the platform. */
    public enum ScheduleType {
        ON_OFF,
        ARM_DISARM,
        ENABLE_DISABLE,
        ARMED_PRIVACY
    }

    /** The default day of the first schedule profile: on in the morning and the evening. */
    private static final String[][] DEFAULT_DAY = {{"06:30", "ON"}, {"08:30", "OFF"}, {"16:30", "ON"}, {"22:00", "OFF"}};
    /** The default day of the later profiles: on through the evening only. */
    private static final String[][] DEFAULT_DAY_V2 = {{"00:00", "OFF"}, {"17:00", "ON"}, {"23:00", "OFF"}};
    private static final String PROFILE_VERSION_1 = "1";

    private ScheduleType scheduleType = ScheduleType.ON_OFF;

    public ScheduleType getScheduleType() {
        return scheduleType;
    }

    /** Puts the default day of the first profile on every day. */
    public void resetDays() {
        reset(PROFILE_VERSION_1);
    }

    /** Puts the default day of the given schedule profile version on every day. */
    public void reset(String profileVersion) {
        // Null or "1" gives the first profile's day; any other version gives the later one.
        String[][] defaultDay = PROFILE_VERSION_1.equals(profileVersion) || profileVersion == null
                ? DEFAULT_DAY : DEFAULT_DAY_V2;
        for (Weekday day : Weekday.values()) {
            // A new list and new items for each day, so editing one day leaves the others
            // unchanged.
            ArrayList<GenericScheduleItem> items = new ArrayList<>();
            for (String[] slot : defaultDay) {
                // Any state but "ON" makes an off slot.
                items.add(new GenericScheduleItem(slot[0], "ON".equals(slot[1])));
            }
            // Existing day keys keep their place in the map; new ones are added in Weekday order.
            put(Weekday.getDayKey(day.ordinal()), items);
        }
    }

    /** Orders every day's slots by time. */
    public void sort() {
        for (ArrayList<GenericScheduleItem> day : values()) {
            // Sorts by start time through compareTo; the sort is stable, so slots at the same
            // minute keep their order.
            Collections.sort(day);
        }
    }

    @Override
    public WeekSchedule copy() {
        return new DeepCopier().copy(this);
    }
}
