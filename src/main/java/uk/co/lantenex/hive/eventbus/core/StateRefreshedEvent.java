package uk.co.lantenex.hive.eventbus.core;

/**
 * A device screen refreshed its state.
 */
public class StateRefreshedEvent {
}
