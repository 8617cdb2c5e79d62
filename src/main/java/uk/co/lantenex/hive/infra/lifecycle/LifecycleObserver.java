/*
 * Writes one Crashlytics log line per activity lifecycle event, in the order the callbacks arrive,
 * so a crash report holds the recent sequence of screens and states. Saving instance state is the
 * one event not logged.
 */
package uk.co.lantenex.hive.infra.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Leaves a trail of the activities' lifecycle in the crash log, so a crash report shows what the user went through.
 */
@Singleton
public class LifecycleObserver implements Application.ActivityLifecycleCallbacks {

    @Inject
    public LifecycleObserver() {
    }

    private static void trail(Activity activity, String event) {
        // The line is the class's simple name followed by the event, such as "SettingsActivity
        // paused". An anonymous activity class has an empty simple name, which leaves just "
        // paused".
        Crashlytics.log(activity.getClass().getSimpleName() + " " + event);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        trail(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        trail(activity, "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        trail(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        trail(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        trail(activity, "stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        trail(activity, "destroyed");
    }
}
