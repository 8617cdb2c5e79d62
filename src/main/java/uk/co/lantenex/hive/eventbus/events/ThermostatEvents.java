package uk.co.lantenex.hive.eventbus.events;

/**
 * Events about thermostats.
 */
public class ThermostatEvents {

    /**
     * Holds event types only; its BoostEvent is not LeakEvents.BoostEvent.
     */
    private ThermostatEvents() {
    }

    /**
     * A thermostat's boost changed.
     */
    public static class BoostEvent {
    }
}
