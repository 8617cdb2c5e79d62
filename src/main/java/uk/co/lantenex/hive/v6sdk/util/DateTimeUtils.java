package uk.co.lantenex.hive.v6sdk.util;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import uk.co.lantenex.hive.v6sdk.ApiEndpoints;

/**
 * Date and time conversions between the platform's text formats and the app's values.
 */
public final class DateTimeUtils {

    /** The platform's date-time format, e.g. 2018-09-05T13:41:52.000+0100 */
    private static final String PLATFORM_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /**
     * Fallback for date-times without milliseconds, e.g. 2018-09-05T13:41:52+0100.
     */
    private static final String PLATFORM_DATE_TIME_FORMAT_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ssZ";

    private DateTimeUtils() {
    }

    public static String formatDateTime(long millis) {
        // A new formatter every call because SimpleDateFormat is not thread safe; Locale.US keeps
        // the digits and text as the platform expects.
        return new SimpleDateFormat(PLATFORM_DATE_TIME_FORMAT, Locale.US).format(new Date(millis));
    }

    /**
     * @return the time in millis of a platform date-time, or -1 if it cannot be read
     */
    public static long parseDateTime(Object dateTime) {
        if (dateTime == null) {
            return -1L;
        }
        String text = dateTime.toString();
        for (String format : new String[]{PLATFORM_DATE_TIME_FORMAT, PLATFORM_DATE_TIME_FORMAT_NO_MILLIS}) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(text).getTime();
            } catch (ParseException e) {
                // try the next format
            }
        }
        // Both formats failed; -1 is the value for an unknown time.
        AnalyticsLogger.logError("DateTimeUtils", "Unreadable date-time: " + text);
        return -1L;
    }

    /**
     * @param time a time of day as "HH:mm"
     * @return the minutes since midnight
     */
    public static int parseTimeToMinutes(Object time) {
        // Expects "HH:mm": " 07:30 " gives 7 * 60 + 30 = 450. Null, a text without a colon or
        // non-digits throw.
        String[] parts = time.toString().trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** @return today's day key, e.g. "monday" */
    public static String getCurrentDay() {
        // E.g. Monday is 2: (2 + 5) % 7 = 0; Sunday is 1: (1 + 5) % 7 = 6.
        int dayOfWeek = TimeUtils.now().get(Calendar.DAY_OF_WEEK);
        // Calendar counts from Sunday = 1, the weekday keys from Monday
        return Weekday.getDayKey((dayOfWeek + 5) % 7);
    }

    public static boolean is12HourFormat() {
        // Follows the device's 24-hour setting at the time of the call.
        return !DateFormat.is24HourFormat(ApiEndpoints.getContext());
    }

    /**
     * The text of a time of day as shown in lists: minutes since midnight in the user's 12 or 24 hour format,
     * an already formatted time in lower case ("1:30 PM" -> "1:30 pm").
     */
    public static String formatTimeText(Object time) {
        // Anything but a number is taken as already formatted; null gives "null".
        if (!(time instanceof Number)) {
            return String.valueOf(time).toLowerCase(Locale.getDefault());
        }
        // Only hour and minute are set on today's date: 810 gives 13:30, shown as "13:30" or, in
        // an English locale, "1:30 pm".
        int minutes = ((Number) time).intValue();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
        calendar.set(Calendar.MINUTE, minutes % 60);
        String pattern = is12HourFormat() ? "h:mm a" : "HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime()).toLowerCase(Locale.getDefault());
    }
}
