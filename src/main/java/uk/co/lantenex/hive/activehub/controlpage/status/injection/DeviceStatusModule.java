package uk.co.lantenex.hive.activehub.controlpage.status.injection;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.activehub.ActiveHubProvider;

/**
 * The status part's bindings: where it finds the user's Active Hub.
 */
@Module
public class DeviceStatusModule {

    /**
     * Unscoped: each injection gets a new ActiveHubProvider.
     */
    @Provides
    ActiveHubProvider provideActiveHubProvider() {
        return new ActiveHubProvider();
    }
}
