package uk.co.lantenex.hive.troubleshooting.injection;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

/**
 * Binds the troubleshooting activity a screen is shown in.
 */
@Module
public class TroubleshootingModule {

    private final Activity activity;

    public TroubleshootingModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * Screens get this activity wherever they inject an Activity.
     */
    @Provides
    Activity provideActivity() {
        return activity;
    }
}
