/*
 * Passes each message straight to Android's logcat through android.util.Log, at the level the
 * method picks: verbose, debug, info, warn or error. Methods taking an Object source derive the
 * tag from it, while the one-argument log and exception methods use the fixed tag "Hive". No state
 * is kept, so the methods can be called in any order and from any place.
 */
package uk.co.lantenex.hive.utils.logging;

import android.util.Log;

/**
 * The app's log: every message goes to logcat under the caller's tag.
 */
public final class Logger {

    private Logger() {}

    /**
     * A String source is used as the tag itself; any other object gives its class's simple name,
     * so passing a HeatingControlFragment instance tags the line "HeatingControlFragment". A null
     * source is not a String, so getClass throws a NullPointerException.
     */
    private static String tagOf(Object source) {
        return source instanceof String ? (String) source : source.getClass().getSimpleName();
    }

    public static void verbose(Object source, String message) {
        Log.v(tagOf(source), message);
    }

    public static void debug(Object source, String message) {
        Log.d(tagOf(source), message);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log(String message) {
        Log.i("Hive", message);
    }

    public static void log(Throwable throwable) {
        Log.e("Hive", throwable.getMessage(), throwable);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logDetail(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logExtra(String tag, String message) {
        Log.v(tag, message);
    }

    public static void warn(Object source, String message) {
        Log.w(tagOf(source), message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /**
     * String.valueOf turns a throwable without a message into the text "null" rather than passing
     * null on as the log message.
     */
    public static void logException(Throwable throwable) {
        Log.e("Hive", String.valueOf(throwable.getMessage()), throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /**
     * Only writes the throwable to logcat at error level under "Hive", through logException;
     * nothing else is done with it.
     */
    public static void reportError(Throwable throwable) {
        logException(throwable);
    }
}
