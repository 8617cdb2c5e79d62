package uk.co.lantenex.hive.utils;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Days of the week as the schedule screens index them: Monday is 0, Sunday is 6.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * @return the index of today, Monday being 0
     */
    public static int getTodayIndex() {
        // Calendar counts Sunday 1 to Saturday 7. Adding 5 mod 7 maps Monday (2) to 0 and Sunday
        // (1) to 6.
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /**
     * @return the full name of the day in the user's language
     */
    public static String getDayName(int index) {
        return DateFormatSymbols.getInstance().getWeekdays()[toCalendarDay(index)];
    }

    /**
     * @param style {@link Calendar#SHORT} (1) for the short name, {@link Calendar#LONG} (2) for the full one
     * @return the name of the day in the user's language
     */
    public static String formatDay(int index, int style) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, toCalendarDay(index));
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, style, Locale.getDefault());
    }

    private static int toCalendarDay(int index) {
        // The reverse mapping: index 0 gives 2 (Monday), index 6 gives 1 (Sunday). It expects 0-6,
        // since the weekday names are indexed by these Calendar values.
        return (index + 1) % 7 + 1;
    }
}
