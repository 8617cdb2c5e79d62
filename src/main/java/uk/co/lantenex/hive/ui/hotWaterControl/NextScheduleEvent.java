package uk.co.lantenex.hive.ui.hotWaterControl;

/**
 * The next change of the hot water schedule: when it comes and whether it switches the hot water on or off.
 */
public class NextScheduleEvent {

    private final String day;
    private final String time;
    private final boolean on;

    /**
     * An empty day means the event comes today. An empty day and time, off, means there is no
     * schedule.
     */
    public NextScheduleEvent(String day, String time, boolean on) {
        this.day = day;
        this.time = time;
        this.on = on;
    }

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    public boolean isOn() {
        return on;
    }
}
