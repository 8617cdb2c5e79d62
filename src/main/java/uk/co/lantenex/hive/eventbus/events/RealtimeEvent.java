package uk.co.lantenex.hive.eventbus.events;

/**
 * A realtime update arrived from the server.
 */
public class RealtimeEvent {
}
