// Stand-in for Crashlytics (Fabric's crash reporting SDK, not served by any registry): the crash service is not
// rebuilt; what the app reports goes to logcat, and the keys it sets are kept for the rest of the run.
package com.crashlytics.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics {

    private static final String TAG = "Crashlytics";
    private static final Map<String, String> keys = new HashMap<>();

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logException(Throwable throwable) {
        // Only logged here; Crashlytics itself would report it.
        Log.e(TAG, "Non-fatal " + keys, throwable);
    }

    public static void setString(String key, String value) {
        keys.put(key, value);
    }
}
