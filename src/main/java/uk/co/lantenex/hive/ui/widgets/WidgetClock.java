package uk.co.lantenex.hive.ui.widgets;

import java.text.DateFormat;
import java.util.Date;

/**
 * The time as the widgets show it ("last updated").
 */
public class WidgetClock {

    public long now() {
        return System.currentTimeMillis();
    }

    public String formatTime(long millis) {
        // Short time in the default locale, e.g. "14:05" or "2:05 PM".
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(millis));
    }
}
