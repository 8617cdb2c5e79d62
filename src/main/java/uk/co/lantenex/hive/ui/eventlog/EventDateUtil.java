/*
 * Computes event-log dates in the device's default time zone: day keys, midnight-to-midnight
 * bounds, day counts and second gaps, and which event types open or close a sensor period. The day
 * helpers share getStartOfDay's midnight, and isOpenAllDay compares a period against those bounds.
 * getTime turns an event's time string into a Date.
 */
package uk.co.lantenex.hive.ui.eventlog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import uk.co.lantenex.hive.v6sdk.objects.Events;

/**
 * Dates of the sensors' event log: day boundaries, keys and the kinds of events.
 */
public final class EventDateUtil {

    /** Two events this many seconds apart or less are one. */
    public static final int RANGE_ONE_SECOND = 1;

    /**
     * Types that open a sensor period; contains() matches them exactly against the event type, so
     * case and spelling must agree.
     */
    private static final List<String> OPEN_EVENTS = Arrays.asList("CONTACT_OPEN", "MOTION_DETECTED");
    private static final List<String> CLOSE_EVENTS = Arrays.asList("CONTACT_CLOSED", "MOTION_ENDED");

    private EventDateUtil() {}

    public static Date getCurrentDate() {
        return new Date();
    }

    public static Calendar getTodayCalendar() {
        return Calendar.getInstance();
    }

    public static String getDateKey(Date date) {
        // A new formatter per call with Locale.ROOT gives ASCII digits and shares no
        // SimpleDateFormat between callers; the day follows the default zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
    }

    public static Date getStartOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date getEndOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getStartOfDay(date));
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        // Next midnight minus 1 ms, so any time of a day ends at 23:59:59.999 of that day.
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    public static Date subtractDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTime();
    }

    public static Date getPreviousDay(Date date) {
        return subtractDays(date, 1);
    }

    public static int getDaysBetween(Date from, Date to) {
        // Rounding absorbs 23- and 25-hour days: a 23-hour gap is 0.958 days, which rounds to 1.
        return (int) Math.round((getStartOfDay(to).getTime() - getStartOfDay(from).getTime())
                / (double) TimeUnit.DAYS.toMillis(1));
    }

    /** @return the seconds between two dates (Date or epoch millis) */
    public static int getDifference(Object from, Object to) {
        // The millisecond gap is truncated to whole seconds before abs, so 1999 ms gives 1.
        return (int) Math.abs(TimeUnit.MILLISECONDS.toSeconds(millis(to) - millis(from)));
    }

    public static boolean isToday(Date date) {
        return getDateKey(date).equals(getDateKey(getCurrentDate()));
    }

    public static boolean isInPast(Object date) {
        return millis(date) < getCurrentDate().getTime();
    }

    /** @return whether the period covers its whole day */
    public static boolean isOpenAllDay(DeviceEvent event) {
        Date start = event.getRangeStart();
        Date end = event.getRangeEnd();
        // The start must be exactly midnight; the end may lie up to 1999 ms from 23:59:59.999
        // because the gap truncates to 1 second, e.g. 23:59:58.000 still counts.
        return start != null && end != null && start.equals(getStartOfDay(start))
                && getDifference(end, getEndOfDay(start)) <= RANGE_ONE_SECOND;
    }

    public static boolean isOpenEvent(Events.Event event) {
        return OPEN_EVENTS.contains(event.getEventType());
    }

    public static boolean isCloseEvent(Events.Event event) {
        return CLOSE_EVENTS.contains(event.getEventType());
    }

    /** @return when the event happened: the platform gives epoch millis or an ISO-8601 time */
    static Date getTime(Events.Event event) {
        String time = event.getTime();
        try {
            // Epoch millis are tried first; non-numeric text falls through to the ISO pattern,
            // which needs milliseconds and an offset such as +01:00 or Z.
            return new Date(Long.parseLong(time));
        } catch (NumberFormatException notMillis) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ROOT).parse(time);
            } catch (ParseException e) {
                // Text neither pattern accepts yields the current time.
                return getCurrentDate();
            }
        }
    }

    private static long millis(Object date) {
        // Values other than Date are cast to Number, so any other type throws ClassCastException.
        return date instanceof Date ? ((Date) date).getTime() : ((Number) date).longValue();
    }
}
