package uk.co.lantenex.hive.eventbus.core;

/**
 * A device was placed on the dashboard.
 */
public class DevicePlacedEvent {
}
