/*
 * Static pass-through to the app's Logger: each method forwards its tag, message and any throwable
 * unchanged to the Logger method of matching name, with debug going to Logger.d. It holds no state
 * and cannot be instantiated.
 */
package uk.co.lantenex.hive.v6sdk.util;

import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * The SDK's log: messages go to the app log, errors with their cause.
 */
public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    public static void debug(String tag, String message) {
        Logger.d(tag, message);
    }

    public static void info(String tag, String message) {
        Logger.info(tag, message);
    }

    public static void log(String tag, String message) {
        Logger.log(tag, message);
    }

    public static void error(String tag, String message) {
        Logger.error(tag, message);
    }

    public static void logError(String tag, String message) {
        Logger.logError(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Logger.logError(tag, message, throwable);
    }
}
