package uk.co.lantenex.hive.ui.eventlog;

import com.google.gson.annotations.Expose;

import java.util.Date;

import uk.co.lantenex.hive.v6sdk.objects.Events;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;

/**
 * One period a binary sensor was active (a contact sensor open, a motion sensor seeing motion): when it started and
 * ended (null while it goes on, or when it began before the log) and the range of time the events covered.
 */
public class DeviceEvent {

    @Expose private final Date startDate;
    @Expose private final Date endDate;
    @Expose private final Date rangeStart;
    @Expose private final Date rangeEnd;
    @Expose private final int duration;

    private DeviceEvent(Date startDate, Date endDate, Date rangeStart, Date rangeEnd, int duration) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.duration = duration;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getRangeStart() {
        return rangeStart;
    }

    public Date getRangeEnd() {
        return rangeEnd;
    }

    /** @return how long the period lasted, in seconds */
    public int getDuration() {
        return duration;
    }

    /**
     * Builds a period from the platform's events, applied newest first: an end (close) event, then the start (open)
     * event before it. An event that cannot belong to the period completes it and starts the next.
     */
    public static class DeviceEventBuilder {

        private Date startDate;
        private Date endDate;
        private Date rangeStart;
        private Date rangeEnd;
        private int duration;
        /**
         * last marks the day's oldest event; complete means an event arrived that belongs to
         * another period and was not applied.
         */
        private boolean last;
        private boolean complete;

        public DeviceEventBuilder(boolean dayClosed, NodeTypes sources) {
        }

        public static DeviceEventBuilder create(boolean dayClosed) {
            return new DeviceEventBuilder(dayClosed, null);
        }

        public DeviceEventBuilder setLast(boolean last) {
            this.last = last;
            return this;
        }

        public DeviceEventBuilder applyEvent(Events.Event event) {
            Date time = EventDateUtil.getTime(event);
            // An event that is neither open nor close changes nothing but the oldest-event check
            // below.
            if (EventDateUtil.isCloseEvent(event)) {
                // A second close, or a close after the start, belongs to an older period.
                if (startDate != null || endDate != null) {
                    complete = true;
                } else {
                    // The newest close ends the period and bounds its range.
                    endDate = time;
                    rangeEnd = time;
                }
            } else if (EventDateUtil.isOpenEvent(event)) {
                // A second open belongs to an older period.
                if (startDate != null) {
                    complete = true;
                } else {
                    startDate = time;
                    rangeStart = time;
                    // No close yet: the period is still going on, so its range ends now.
                    if (rangeEnd == null) {
                        rangeEnd = EventDateUtil.getCurrentDate();
                    }
                    // Seconds from start to end, or to now while ongoing, e.g. open at 10:00 and
                    // close at 10:05 give 300.
                    duration = EventDateUtil.getDifference(startDate, endDate == null ? rangeEnd : endDate);
                }
            }
            // Applies only when the day's oldest event is a close with no open after it, e.g. a
            // close at 01:30 gives a period from midnight lasting 5400.
            if (last && !complete && startDate == null && endDate != null) {
                // the oldest event of the day ends a period that began before it
                rangeStart = EventDateUtil.getStartOfDay(endDate);
                duration = EventDateUtil.getDifference(rangeStart, endDate);
            }
            return this;
        }

        public boolean isComplete() {
            return complete;
        }

        public void setStartDate(Date startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(Date endDate) {
            this.endDate = endDate;
        }

        public void setRangeStart(Date rangeStart) {
            this.rangeStart = rangeStart;
        }

        public void setRangeEnd(Date rangeEnd) {
            this.rangeEnd = rangeEnd;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        /** @return the period, or null when no event was applied */
        public DeviceEvent build() {
            if (startDate == null && endDate == null && rangeStart == null && rangeEnd == null) {
                return null;
            }
            return new DeviceEvent(startDate, endDate, rangeStart, rangeEnd, duration);
        }
    }
}
