/*
 * Dagger module that binds Context to the application context, whatever context it is given.
 */
package uk.co.lantenex.hive.injection;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

/**
 * Application-wide bindings.
 */
@Module
public class AppModule {

    private final Context context;

    public AppModule(Context context) {
        this.context = context.getApplicationContext();
    }

    @Provides
    Context provideContext() {
        return context;
    }
}
