package uk.co.lantenex.hive.utils;

/**
 * The state of the screen a user is on.
 */
public final class ScreenState {

    /**
     * Never instantiated; it only holds the interface.
     */
    private ScreenState() {}

    /** A screen that follows its own state. */
    public interface Observer {
    }
}
