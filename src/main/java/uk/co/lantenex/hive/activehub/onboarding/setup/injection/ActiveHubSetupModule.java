package uk.co.lantenex.hive.activehub.onboarding.setup.injection;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.activehub.ActiveHubProvider;

/**
 * The active hub set-up's bindings for the screens that start it: where the user's Active Hub is found (for
 * {@link uk.co.lantenex.hive.activehub.onboarding.setup.ActiveHubSetupStarter}).
 */
@Module
public class ActiveHubSetupModule {

    @Provides
    ActiveHubProvider provideActiveHubProvider() {
        // Unscoped, so each injection gets a new provider.
        return new ActiveHubProvider();
    }
}
