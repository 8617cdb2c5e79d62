package uk.co.lantenex.hive.di.modules;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

/**
 * Binds the activity a component is built for.
 */
@Module
public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * Every request gets the activity given to the constructor, so a module serves one activity.
     */
    @Provides
    Activity provideActivity() {
        return activity;
    }
}
