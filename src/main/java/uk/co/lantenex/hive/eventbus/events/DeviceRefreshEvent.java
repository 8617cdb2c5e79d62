package uk.co.lantenex.hive.eventbus.events;

/**
 * Asks the device screens to reload their device.
 */
public class DeviceRefreshEvent {
}
