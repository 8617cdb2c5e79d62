package uk.co.lantenex.hive.v6sdk.util;

import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Debug output of the SDK's requests.
 */
public final class LogUtils {

    private LogUtils() {
    }

    /**
     * Debug level only, to the same app log as AnalyticsLogger.debug.
     */
    public static void debug(String tag, String message) {
        Logger.d(tag, message);
    }
}
