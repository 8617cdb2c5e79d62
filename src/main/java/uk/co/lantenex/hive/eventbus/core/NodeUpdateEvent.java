package uk.co.lantenex.hive.eventbus.core;

/**
 * A device's data was updated.
 */
public class NodeUpdateEvent {
}
