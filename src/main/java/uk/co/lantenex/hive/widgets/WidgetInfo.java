package uk.co.lantenex.hive.widgets;

import java.util.concurrent.TimeUnit;

/**
 * What is kept about each widget instance: when it was added to the home screen.
 */
public interface WidgetInfo {

    /** When the widget was added, or null if that is not known. */
    Long getAddedTime(int appWidgetId, TimeUnit timeUnit);

    /**
     * time is given in timeUnit. IsNewWidgetChecker reads it back in milliseconds against
     * System.currentTimeMillis.
     */
    void setAddedTime(int appWidgetId, long time, TimeUnit timeUnit);
}
