package uk.co.lantenex.hive.eventbus.core;

/**
 * A schedule was saved.
 */
public class ScheduleSavedEvent {
}
