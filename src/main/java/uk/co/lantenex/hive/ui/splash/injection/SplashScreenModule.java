/*
 * Dagger module that binds the splash activity it is built with as the Activity, which the splash
 * presenter's constructor takes.
 */
package uk.co.lantenex.hive.ui.splash.injection;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.ui.splash.SplashScreenActivity;

@Module
public class SplashScreenModule {

    private final SplashScreenActivity activity;

    public SplashScreenModule(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Provides
    Activity provideActivity() {
        return activity;
    }
}
