package uk.co.lantenex.hive.ui.dashboard;

/**
 * Posted when the dashboard settled on a page or switched back to its circles.
 */
public class PageChangedEvent {
}
