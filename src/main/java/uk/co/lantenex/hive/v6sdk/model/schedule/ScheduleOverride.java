package uk.co.lantenex.hive.v6sdk.model.schedule;

import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;

/**
 * A slot that overrides the schedule: at a fixed time, or "ready by" a time (the heating starts early enough).
 */
public class ScheduleOverride extends ScheduleEntry {

    /**
     * False means the time is a ready-by time, not the start time.
     */
    private final boolean fixedTime;

    public ScheduleOverride(String time24hr, boolean fixedTime) {
        super(time24hr);
        this.fixedTime = fixedTime;
    }

    public boolean isFixedTime() {
        return fixedTime;
    }
}
