package uk.co.lantenex.hive.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens for a result once: while one started this way is pending, another start is ignored (a double tap
 * does not open it twice).
 */
public final class NavigationUtils {

    private static final NavigationUtils INSTANCE = new NavigationUtils();

    private boolean pending;

    private NavigationUtils() {
    }

    public static NavigationUtils getInstance() {
        return INSTANCE;
    }

    public void startForResult(Activity activity, Intent intent, int requestCode) {
        if (!pending) {
            // Set before starting, and reset only by clearPending(). Until that is called, every
            // start is ignored.
            pending = true;
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The screen started last came back; the next may start.
     */
    public void clearPending() {
        pending = false;
    }
}
