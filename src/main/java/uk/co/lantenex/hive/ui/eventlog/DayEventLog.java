package uk.co.lantenex.hive.ui.eventlog;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.List;

/**
 * A sensor's events of one day, newest first; incomplete while the platform has more pages of them.
 */
public class DayEventLog {

    @Expose private final String dateKey;
    @Expose private final List<DeviceEvent> events;
    @Expose private final String pageToken;

    public DayEventLog(Date date, List<DeviceEvent> events, String pageToken) {
        // Only the day's key is kept, not the date itself.
        this.dateKey = EventDateUtil.getDateKey(date);
        this.events = events;
        this.pageToken = pageToken;
    }

    public String getDateKey() {
        return dateKey;
    }

    public List<DeviceEvent> getEvents() {
        return events;
    }

    public boolean isIncomplete() {
        // A page token means the platform has more events of this day to fetch.
        return pageToken != null;
    }
}
