/*
 * Counts the app's started activities through the lifecycle callbacks, once registered with the
 * application, and isActive reads that count. Only the start and stop callbacks change state; the
 * others do nothing.
 */
package uk.co.lantenex.hive.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Knows whether the user is in the app: a session is active while any of its activities is started.
 */
@Singleton
public class SessionTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Rises on each start and falls on each stop; when one screen opens another, the new one
     * starts before the old one stops, so the count stays above zero.
     */
    private int startedActivities;

    @Inject
    public SessionTracker() {
    }

    public boolean isActive() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
