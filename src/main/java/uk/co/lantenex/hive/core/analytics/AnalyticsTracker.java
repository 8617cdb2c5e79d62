package uk.co.lantenex.hive.core.analytics;

import javax.inject.Inject;

import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;

/**
 * Reports what the user does and how long it took to the app's analytics log.
 */
public class AnalyticsTracker {

    private static final String TAG = "Analytics";

    @Inject
    public AnalyticsTracker() {
    }

    public void trackEvent(String screen, String event, long durationMillis) {
        // Each line reads like "Timeline: play (120 ms)".
        AnalyticsLogger.log(TAG, screen + ": " + event + " (" + durationMillis + " ms)");
    }
}
