package uk.co.lantenex.hive.camera.whitelabel.timeline.calendar;

import org.threeten.bp.LocalDate;

/**
 * A day chosen on the calendar, and whether the camera recorded anything that day.
 */
public class CalendarSelection {

    /**
     * The day on the calendar, counted back from today.
     */
    private final LocalDate date;
    /**
     * Whether the camera recorded anything that day, as known when it was chosen.
     */
    private final boolean hasEvents;

    public CalendarSelection(LocalDate date, boolean hasEvents) {
        this.date = date;
        this.hasEvents = hasEvents;
    }

    public LocalDate getDate() {
        return date;
    }

    public boolean hasEvents() {
        return hasEvents;
    }
}
