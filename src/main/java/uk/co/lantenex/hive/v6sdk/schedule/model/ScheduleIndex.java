package uk.co.lantenex.hive.v6sdk.schedule.model;

import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * The position of a slot in a weekly schedule: its day and its index in that day.
 */
public class ScheduleIndex {

    private final String day;
    private final int index;

    /**
     * Nothing is checked here; the day is only validated when getDayIndex runs.
     */
    public ScheduleIndex(String day, int index) {
        this.day = day;
        this.index = index;
    }

    /** @return the day key, e.g. "monday" */
    public String getDay() {
        return day;
    }

    /** @return the index of the day in the week, Monday being 0 */
    public int getDayIndex() {
        // Locale.ENGLISH keeps the upper-casing independent of the device locale; a day that is
        // not a Weekday name throws IllegalArgumentException.
        return Weekday.valueOf(day.toUpperCase(java.util.Locale.ENGLISH)).ordinal();
    }

    public int getIndex() {
        return index;
    }

    /**
     * getItem, getEventIndex, getEntry, getEntryIndex and getColumn all return the same slot
     * index.
     */
    public int getItem() {
        return index;
    }

    public int getEventIndex() {
        return index;
    }

    public int getEntry() {
        return index;
    }

    public int getEntryIndex() {
        return index;
    }

    /** @return the day index, the row of the schedule */
    public int getRow() {
        return getDayIndex();
    }

    /** @return the slot index, the column of the schedule */
    public int getColumn() {
        return index;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ScheduleIndex)) {
            return false;
        }
        ScheduleIndex that = (ScheduleIndex) o;
        // Day keys compare case-sensitively: "Monday" and "monday" make different indexes.
        return index == that.index && day.equals(that.day);
    }

    @Override
    public int hashCode() {
        return 31 * day.hashCode() + index;
    }

    @Override
    public String toString() {
        return day + "[" + index + "]";
    }
}
