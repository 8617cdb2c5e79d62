/*
 * Turns action events from the app's EventBus into Adobe Analytics actions. Once init registers
 * this single instance, each onEvent overload handles one event type: two forward the action name
 * the event carries, the rest send a fixed name, and two attach a one-entry context map holding
 * the user id or the device name.
 */
package uk.co.lantenex.hive.registry;

import com.adobe.mobile.Analytics;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.ActionEvents;

/**
 * Subscribes, for the life of the app, to the actions the screens post, and tracks them in analytics.
 */
@Singleton
public class EventSubscriber {

    @Inject
    public EventSubscriber() {
    }

    /**
     * No handler below can be reached until this runs, and nothing in this class unregisters the
     * instance again.
     */
    public void init() {
        EventBus.register(this);
    }

    public void onEvent(ActionEvents.DeviceActionEvent event) {
        Analytics.trackAction(event.getAction(), null);
    }

    public void onEvent(ActionEvents.UserDeviceActionEvent event) {
        Analytics.trackAction(event.getAction(), Collections.<String, Object>singletonMap("user", event.getUserId()));
    }

    public void onEvent(ActionEvents.CallHiveEvent event) {
        Analytics.trackAction("CallHive", Collections.<String, Object>singletonMap("device", event.getDeviceName()));
    }

    public void onEvent(ActionEvents.WidgetEnabled event) {
        Analytics.trackAction("WidgetEnabled", null);
    }

    public void onEvent(ActionEvents.ArrivingEvent event) {
        Analytics.trackAction("GeofenceArriving", null);
    }

    public void onEvent(ActionEvents.LeavingEvent event) {
        Analytics.trackAction("GeofenceLeaving", null);
    }
}
