package uk.co.lantenex.hive;

/**
 * The state of the app as a whole, as the screens see it.
 */
public final class HiveAppState {

    /**
     * Not to be instantiated; the class only groups the Observer type.
     */
    private HiveAppState() {}

    /** A screen that follows the state of the app. */
    public interface Observer {
    }
}
