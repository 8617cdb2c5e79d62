package uk.co.lantenex.hive.eventbus.core;

/**
 * Asks the dashboard to flip between its circles and its list.
 */
public class DashboardFlipEvent {
}
