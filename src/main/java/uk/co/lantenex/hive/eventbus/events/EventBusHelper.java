package uk.co.lantenex.hive.eventbus.events;

import uk.co.lantenex.hive.eventbus.core.EventBus;

/**
 * Posts the data layer's events onto the app's event bus.
 */
public class EventBusHelper {

    private EventBusHelper() {
    }

    /**
     * Hands the event straight to the bus; nothing is queued, filtered or changed here.
     */
    public static void post(Object event) {
        EventBus.post(event);
    }
}
