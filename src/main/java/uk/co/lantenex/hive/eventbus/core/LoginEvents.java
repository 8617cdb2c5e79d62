package uk.co.lantenex.hive.eventbus.core;

/**
 * Events about signing in.
 */
public class LoginEvents {

    /**
     * Only holds nested event classes; it is never instantiated.
     */
    private LoginEvents() {
    }

    /**
     * Signing in failed.
     */
    public static class LoginFailed {
    }
}
