package uk.co.lantenex.hive.widgets;

import uk.co.lantenex.hive.widgets.actions.CounterInvalidationQueue;

/**
 * The widgets' part of the application: the application hands its getSystemService calls here first, so the
 * widgets' services find the one invalidation queue of the actions grid.
 */
public class WidgetApplication {

    public static final String INVALIDATION_QUEUE = "uk.co.lantenex.hive.widgets.INVALIDATION_QUEUE";

    /**
     * There is one queue per WidgetApplication, kept for its whole life, so every service asking
     * for it shares the same one.
     */
    private final CounterInvalidationQueue mInvalidationQueue = new CounterInvalidationQueue();

    /** The widgets' service of this name, or null if it is none of theirs. */
    public Object getSystemService(String name) {
        // equals is called on the constant, so a null name simply returns null.
        if (INVALIDATION_QUEUE.equals(name)) {
            return mInvalidationQueue;
        }
        // null tells the application that the name is not one of the widgets'.
        return null;
    }
}
