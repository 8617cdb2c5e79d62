package uk.co.lantenex.hive.eventbus.core;

/**
 * The app's event bus: events posted here reach every registered object's public {@code onEvent(EventType)} method.
 */
public class EventBus {

    // the camera page's onEventSelected/onMomentsEventSelected are no bus subscriptions
    private static de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.builder()
            .skipMethodVerificationFor(uk.co.lantenex.hive.camera.hiveview.HiveCamStreamFragment.class).build();

    /**
     * Replaces the bus built at class load, so objects registered before init stay on the old bus.
     */
    public static void init() {
        bus = de.greenrobot.event.EventBus.builder()
                .logNoSubscriberMessages(false)
                .sendNoSubscriberEvent(false)
                .skipMethodVerificationFor(uk.co.lantenex.hive.camera.hiveview.HiveCamStreamFragment.class)
                .build();
    }

    public static void post(Object event) {
        bus.post(event);
    }

    public static void register(Object subscriber) {
        // greenrobot EventBus throws on a second registration, so an object already registered is
        // skipped.
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public static boolean hasSubscriberForEvent(Class<?> eventClass) {
        return bus.hasSubscriberForEvent(eventClass);
    }
}
