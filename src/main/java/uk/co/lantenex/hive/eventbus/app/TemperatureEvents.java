package uk.co.lantenex.hive.eventbus.app;

/**
 * Events about the heating's temperature settings.
 */
public class TemperatureEvents {

    /**
     * Only holds nested event classes; it is never instantiated.
     */
    private TemperatureEvents() {
    }

    /**
     * Setting the temperatures of geolocation failed.
     */
    public static class GeolocationFailedEvent {
    }
}
