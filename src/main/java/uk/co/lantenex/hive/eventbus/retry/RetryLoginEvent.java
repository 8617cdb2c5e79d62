package uk.co.lantenex.hive.eventbus.retry;

/**
 * Asks the sign-in screen to try signing in again.
 */
public class RetryLoginEvent {
}
