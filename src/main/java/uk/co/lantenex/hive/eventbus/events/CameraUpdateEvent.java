package uk.co.lantenex.hive.eventbus.events;

/**
 * A camera's settings were updated.
 */
public class CameraUpdateEvent {
}
