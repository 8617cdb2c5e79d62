package uk.co.lantenex.hive.eventbus.core;

/**
 * Asks the screen on show to display progress with a message (a string resource) while a change is saved.
 */
public class SavingEvent {

    /**
     * A string resource id, not text; the screen resolves it.
     */
    private final int messageResId;

    public SavingEvent(int messageResId) {
        this.messageResId = messageResId;
    }
}
