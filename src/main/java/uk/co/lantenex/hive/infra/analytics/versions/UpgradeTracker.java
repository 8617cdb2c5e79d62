/*
 * Activity callbacks that pass the resumed activity's simple class name to
 * AppVersionLogger.reportUpgrade on every resume. AppVersionLogger's own flag means only the first
 * call after an upgrade logs anything. The other callbacks do nothing.
 */
package uk.co.lantenex.hive.infra.analytics.versions;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Reports, once, with the first screen shown after the app was upgraded, which version it was upgraded from.
 */
public class UpgradeTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs on every resume, but after the first call the cost is only a flag check.
        AppVersionLogger.reportUpgrade(activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
    }
}
