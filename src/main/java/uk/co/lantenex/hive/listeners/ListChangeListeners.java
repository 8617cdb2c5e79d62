package uk.co.lantenex.hive.listeners;

import java.util.ArrayList;

/**
 * Listeners told when a list the status model keeps (the lights) is replaced.
 */
public final class ListChangeListeners {

    /**
     * Only holds the interface; never instantiated.
     */
    private ListChangeListeners() {
    }

    public interface ListChangeListener<T> {
        /** @param list the new content of the list */
        void onListChanged(ArrayList<T> list);
    }
}
