package uk.co.lantenex.hive.eventbus.core;

/**
 * The event bus under the name the base screens use.
 */
public class HiveEventBus extends EventBus {
}
