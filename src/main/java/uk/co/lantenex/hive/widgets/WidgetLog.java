/*
 * Writes debug and error lines under one tag, where String.valueOf turns a null message into the
 * text null instead of failing.
 */
package uk.co.lantenex.hive.widgets;

import android.util.Log;

/**
 * The widgets' log.
 */
public final class WidgetLog {

    private static final String TAG = "HiveWidgets";

    private WidgetLog() {
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
