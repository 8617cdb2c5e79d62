package uk.co.lantenex.hive.eventbus.events;

/**
 * A device's data changed on the server.
 */
public class DeviceUpdateEvent {
}
