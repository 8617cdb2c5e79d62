package uk.co.lantenex.hive.mimic.settings.times;

import org.threeten.bp.LocalTime;

/**
 * Mimic's daily start and end times; an end at or before the start falls on the next day.
 */
public class MimicTimes {

    private final LocalTime startTime;
    private final LocalTime endTime;

    public MimicTimes(LocalTime startTime, LocalTime endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public LocalTime getStartTime() {
        return startTime;
    }

    public LocalTime getEndTime() {
        return endTime;
    }

    /**
     * Also true when both times are equal: 23:00 to 01:00 and 22:00 to 22:00 end next day, 18:00
     * to 23:00 doesn't.
     */
    public boolean endsNextDay() {
        return !endTime.isAfter(startTime);
    }
}
