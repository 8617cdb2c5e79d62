package uk.co.lantenex.hive.utils;

import java.util.Date;
import java.util.Locale;

import uk.co.lantenex.hive.v6sdk.util.DateTimeUtils;

/**
 * Times of day of the schedules: minutes since midnight, the platform's "HH:mm" and the text shown to the user
 * (12 or 24 hour, as the device is set).
 */
public final class TimeFormatter {

    private static final int DAY_MINUTES = 24 * 60;

    private TimeFormatter() {
    }

    /** @return the minutes since midnight of "HH:mm", "h:mm am/pm" or "h am/pm" */
    public static int parseTime(String time) {
        // Lower-casing in English and dropping dots lets "PM", "p.m." and "pm" all match.
        String text = time.trim().toLowerCase(Locale.ENGLISH).replace(".", "");
        boolean pm = text.endsWith("pm");
        boolean am = text.endsWith("am");
        if (pm || am) {
            text = text.substring(0, text.length() - 2).trim();
        }
        String[] parts = text.split(":");
        // Text that is not a number throws NumberFormatException, which is not caught here.
        int hours = Integer.parseInt(parts[0].trim());
        int minutes = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
        if (pm || am) {
            // 12 am gives 0, 12 pm gives 12, and 1 pm gives 13.
            hours = hours % 12 + (pm ? 12 : 0);
        }
        // Wraps into one day, so "24:00" gives 0.
        return (hours * 60 + minutes) % DAY_MINUTES;
    }

    /** @return the minutes since midnight of a time as shown to the user; 0 when none is shown (a new slot's end) */
    public static int toMinutes(String text) {
        return text.trim().isEmpty() ? 0 : parseTime(text);
    }

    /** @return the text shown for minutes since midnight (24:00 shows as midnight) */
    public static String formatTime(int minutes) {
        // Both modulos keep negative minutes in range: -30 gives 1410, which is 23:30.
        return DateTimeUtils.formatTimeText(((minutes % DAY_MINUTES) + DAY_MINUTES) % DAY_MINUTES);
    }

    public static String formatTime(int hours, int minutes) {
        return formatTime(hours * 60 + minutes);
    }

    /** @return the text shown for a platform time "HH:mm" */
    public static String formatTime(String time24hr) {
        return formatTime(parseTime(time24hr));
    }

    public static String format(int hours, int minutes) {
        return formatTime(hours, minutes);
    }

    public static String formatMinutes(int minutes) {
        return formatTime(minutes);
    }

    /** @return the date {@code minutes} minutes after the given one */
    public static Date offsetDate(Date date, int minutes) {
        // The long constant keeps large offsets from overflowing int.
        return new Date(date.getTime() + minutes * 60_000L);
    }
}
