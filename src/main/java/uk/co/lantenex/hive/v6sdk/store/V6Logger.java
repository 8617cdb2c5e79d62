/*
 * Adapts the AppLogger interface to the SDK's static AnalyticsLogger, so injected store code logs
 * through the same calls as the rest of the SDK.
 */
package uk.co.lantenex.hive.v6sdk.store;

import javax.inject.Inject;

import uk.co.lantenex.hive.core.logging.AppLogger;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;

/**
 * The SDK's log for its stores.
 */
public class V6Logger implements AppLogger {

    @Inject
    public V6Logger() {
    }

    @Override
    public void log(String tag, String message) {
        AnalyticsLogger.log(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        AnalyticsLogger.logError(tag, message, throwable);
    }
}
