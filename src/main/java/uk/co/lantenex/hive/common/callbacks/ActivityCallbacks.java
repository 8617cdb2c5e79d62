/*
 * Forwards each activity's resume and pause to the analytics SDK's lifecycle collection once
 * registered with the Application; the other callbacks do nothing.
 */
package uk.co.lantenex.hive.common.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adobe.mobile.Config;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells the analytics SDK when each screen comes to the front and goes away, for its lifecycle metrics.
 */
@Singleton
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    @Inject
    public ActivityCallbacks() {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Starts or resumes collection with the activity now in front.
        Config.collectLifecycleData(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Paired with each resume, so collection stops while no activity is resumed.
        Config.pauseCollectingLifecycleData();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
