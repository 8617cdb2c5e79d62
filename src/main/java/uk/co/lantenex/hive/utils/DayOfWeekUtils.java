package uk.co.lantenex.hive.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import uk.co.lantenex.hive.v6sdk.util.DateTimeUtils;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * Days of the week (indexed Monday = 0, keyed "monday") and the date texts of the schedule, holiday and event
 * screens. {@link #init(Context)} gives it the app's context, which decides between 12 and 24 hour times.
 */
public final class DayOfWeekUtils {

    /** Styles of {@link #format(Date, int)}. */
    public static final int STYLE_DATE = 1;
    public static final int STYLE_TIME = 2;
    public static final int STYLE_DAY_AND_TIME = 3;
    public static final int STYLE_DAY_OF_MONTH = 4;
    public static final int STYLE_MONTH = 5;

    private static final DayOfWeekUtils INSTANCE = new DayOfWeekUtils();
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private Context mContext;

    private DayOfWeekUtils() {
    }

    public static void init(Context context) {
        // Keeps the application context so a screen is not held for the life of the process. It
        // falls back to the given context when that is null.
        INSTANCE.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DayOfWeekUtils getInstance() {
        return INSTANCE;
    }

    /** @return the date as text in one of the STYLE_ styles, in the device's time zone */
    public String format(Date date, int style) {
        return format(date, style, false, TimeZone.getDefault());
    }

    /**
     * @param withSeconds whether times show the seconds too (a playing recording's clock)
     * @param timeZone    the zone the date is shown in (a camera's own zone)
     */
    public String format(Date date, int style, boolean withSeconds, TimeZone timeZone) {
        // SimpleDateFormat is not thread-safe, so each call makes its own. This also picks up a
        // changed 12/24 hour setting.
        SimpleDateFormat format = new SimpleDateFormat(pattern(style, withSeconds), Locale.getDefault());
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    private String pattern(int style, boolean withSeconds) {
        // 13:41 shows as "13:41" in 24 hours, otherwise as "1:41" with the locale's PM marker.
        // With seconds, it shows "13:41:52".
        String time = is24Hour() ? "HH:mm" : "h:mm";
        if (withSeconds) {
            time += ":ss";
        }
        if (!is24Hour()) {
            time += " a";
        }
        switch (style) {
            case STYLE_DATE:
                return "EEE d MMM yyyy";
            case STYLE_DAY_AND_TIME:
                return "EEE d MMM, " + time;
            case STYLE_DAY_OF_MONTH:
                return "d";
            case STYLE_MONTH:
                return "MMM";
            // Any other style, STYLE_TIME included, gives the time alone.
            default:
                return time;
        }
    }

    private boolean is24Hour() {
        // Before init() there is no context, so times show in 24 hours.
        return mContext == null || DateFormat.is24HourFormat(mContext);
    }

    /** @return the millis of a platform date-time ("2018-09-05T13:41:52.000+0100"), -1 if unreadable */
    public static long parse(String dateTime) {
        return DateTimeUtils.parseDateTime(dateTime);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** @return the number of calendar days from today to the given time (0 today, 1 tomorrow, negative if past) */
    public static int daysUntil(long millis) {
        // Days are counted between midnights. Rounding absorbs a day made 23 or 25 hours long by a
        // clock change. Today 23:00 to tomorrow 01:00 gives 1.
        return (int) Math.round((startOfDay(millis) - startOfDay(now())) / (double) DAY_MILLIS);
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** @return the date of a time, e.g. "5 September" */
    public static String formatDate(Long millis) {
        // Formats in the device's time zone. The millis must not be null, as it is unboxed.
        return new SimpleDateFormat("d MMMM", Locale.getDefault()).format(new Date(millis));
    }

    /** @return the time of day of a time in the user's 12 or 24 hour format */
    public static String formatTime(Long millis) {
        return INSTANCE.format(new Date(millis), STYLE_TIME);
    }

    /** @return the key of the day {@code offset} days from the given day key, e.g. ("sunday", 1) -> "monday" */
    public static String offsetDay(String dayKey, int offset) {
        // The key is upper-cased in English, so "Sunday" matches too. An unknown key makes valueOf
        // throw IllegalArgumentException. index + offset is passed on unwrapped.
        int index = Weekday.valueOf(dayKey.toUpperCase(Locale.ENGLISH)).ordinal();
        return Weekday.getDayKey(index + offset);
    }

    /** @return the index of the day after the given one, wrapping from Sunday (6) to Monday (0) */
    public static int wrapIndex(int dayIndex) {
        return getNextDay(dayIndex);
    }

    public static int getNextDay(int dayIndex) {
        // Adding 7 again keeps negative input in 0-6: 6 gives 0, -2 gives 6.
        return ((dayIndex + 1) % 7 + 7) % 7;
    }

    public static int getToday() {
        return DateUtils.getTodayIndex();
    }

    /** @param style {@link Calendar#SHORT} or {@link Calendar#LONG} */
    public static String getDayName(int dayIndex, int style) {
        // Any int is wrapped into 0-6 first: 7 is Monday, -1 is Sunday.
        return DateUtils.formatDay(((dayIndex % 7) + 7) % 7, style);
    }

    public static String getDisplayName(int dayIndex) {
        return DateUtils.getDayName(((dayIndex % 7) + 7) % 7);
    }
}
