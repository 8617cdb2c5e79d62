package uk.co.lantenex.hive.ui.base;

/**
 * A change the app made to the times of a schedule slot the user edited (to keep the slots in order), with the
 * message that tells the user about it.
 */
public class ScheduleAdjustment {

    /**
     * Both times are in minutes of the day, so 390 is 06:30.
     */
    private final int startTime;
    private final int endTime;
    private final String message;

    /**
     * @param startTime the slot's start, in minutes of the day
     * @param endTime   the slot's end, in minutes of the day
     * @param message   what was adjusted, for the user
     */
    public ScheduleAdjustment(int startTime, int endTime, String message) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.message = message;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getMessage() {
        return message;
    }
}
