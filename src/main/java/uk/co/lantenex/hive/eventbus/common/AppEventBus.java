package uk.co.lantenex.hive.eventbus.common;

import uk.co.lantenex.hive.eventbus.core.EventBus;

/**
 * The app's event bus under the name the action screens use.
 */
public class AppEventBus extends EventBus {
}
