package uk.co.lantenex.hive.eventbus.core;

/**
 * The main content of the app is shown (the dashboard after sign-in).
 */
public class ContentShownEvent {
}
