/*
 * Names a timeline day by comparing it with today and then yesterday in the day's own time zone.
 * Any other day falls back to a weekday-and-date string in the default locale.
 */
package uk.co.lantenex.hive.ui.timeline;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import uk.co.lantenex.hive.R;

/**
 * The title of a day section of a timeline: today, yesterday or the date.
 */
public final class TimelineHeaderFormatter {

    private TimelineHeaderFormatter() {
    }

    public static String format(Context context, Calendar day) {
        Calendar today = Calendar.getInstance(day.getTimeZone());
        if (sameDay(day, today)) {
            return context.getString(R.string.timeline_header_today);
        }
        // Going back one DAY_OF_YEAR crosses year ends, so 1 January becomes 31 December of the
        // year before; sameDay compares the year too.
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(day, today)) {
            return context.getString(R.string.timeline_header_yesterday);
        }
        // The pattern gives the weekday, the day of the month and the month name, with no year.
        SimpleDateFormat format = new SimpleDateFormat("EEEE d MMMM", Locale.getDefault());
        format.setTimeZone(day.getTimeZone());
        return format.format(day.getTime());
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
