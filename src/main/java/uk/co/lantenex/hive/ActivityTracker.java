/*
 * Writes a debug log line naming the activity class whenever any activity is created, resumed or
 * destroyed, so the log shows which screens came and went; the other lifecycle callbacks do
 * nothing. Nothing is logged until the instance is registered as the Application's activity
 * lifecycle callbacks.
 */
package uk.co.lantenex.hive;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import javax.inject.Inject;
import javax.inject.Singleton;

import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Logs which screen the user is on as activities are created, shown and destroyed.
 */
@Singleton
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityTracker";

    @Inject
    public ActivityTracker() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.debug(TAG, "Created: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resumed rather than started counts as showing, because only after this call is the
        // activity in the foreground.
        Logger.debug(TAG, "Showing: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug(TAG, "Destroyed: " + activity.getClass().getSimpleName());
    }
}
