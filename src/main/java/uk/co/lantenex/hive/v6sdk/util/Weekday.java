package uk.co.lantenex.hive.v6sdk.util;

import java.util.Locale;

/**
 * The days of the week in the platform's order (Monday first). A day's key is its lower case name ("monday"),
 * the name the schedules are keyed by.
 */
public enum Weekday {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY;

    /** @return the key of this day, e.g. "monday" */
    private String key() {
        return name().toLowerCase(Locale.ENGLISH);
    }

    /** @return the day at the given index; indexes outside the week wrap around */
    private static Weekday at(int index) {
        int count = values().length;
        // The double modulo also wraps negative indexes. With 7 days, -1 gives ((-1 % 7) + 7) % 7
        // = 6, SUNDAY, and 7 gives 0, MONDAY.
        return values()[((index % count) + count) % count];
    }

    /**
     * Every index-to-key method below returns exactly what this one returns.
     */
    public static String getDayKey(int index) {
        return at(index).key();
    }

    public static String keyForIndex(int index) {
        return getDayKey(index);
    }

    public static String fromIndex(int index) {
        return getDayKey(index);
    }

    public static String getKey(int index) {
        return getDayKey(index);
    }

    public static String toKey(int index) {
        return getDayKey(index);
    }

    public static String nameOf(int index) {
        return getDayKey(index);
    }

    /** @return the day's key, e.g. "monday": its one caller (EditScheduleFragment) reads the schedule by it */
    public static String getDayName(int index) {
        return getDayKey(index);
    }

    /**
     * Each key sits at its day's ordinal, so "monday" is at 0 and "sunday" at 6.
     */
    public static String[] getKeys() {
        String[] keys = new String[values().length];
        for (Weekday day : values()) {
            keys[day.ordinal()] = day.key();
        }
        return keys;
    }

    /**
     * These are the upper case constant names ("MONDAY"), not the lower case keys.
     */
    public static String[] names() {
        String[] names = new String[values().length];
        for (Weekday day : values()) {
            names[day.ordinal()] = day.name();
        }
        return names;
    }
}
