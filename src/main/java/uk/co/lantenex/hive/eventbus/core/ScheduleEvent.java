package uk.co.lantenex.hive.eventbus.core;

/**
 * A change to a schedule, with the message that describes it to the user.
 */
public class ScheduleEvent {

    /**
     * Already the text to show, unlike the events that carry a resource id.
     */
    private final String message;

    public ScheduleEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
