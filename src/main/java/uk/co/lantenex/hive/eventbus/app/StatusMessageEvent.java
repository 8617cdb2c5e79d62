package uk.co.lantenex.hive.eventbus.app;

/**
 * Asks the screen on show to display a status message (a string resource) while an operation runs.
 */
public class StatusMessageEvent {

    /**
     * A string resource id, not text; it is resolved with a Context.
     */
    private final int messageResId;

    public StatusMessageEvent(int messageResId) {
        this.messageResId = messageResId;
    }
}
