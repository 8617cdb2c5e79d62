package uk.co.lantenex.hive.eventbus.core;

/**
 * The user cancelled signing in.
 */
public class LoginCancelledEvent {
}
