/*
 * Gives the SDK's current time as a fresh Calendar on each call.
 */
package uk.co.lantenex.hive.v6sdk.util;

import java.util.Calendar;

/**
 * The SDK's clock.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static Calendar now() {
        return Calendar.getInstance();
    }
}
