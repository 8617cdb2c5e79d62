package uk.co.lantenex.hive.activehub.controlpage.injection;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.activehub.ActiveHubProvider;

/**
 * The control page's bindings: where it finds the user's Active Hub.
 */
@Module
public class ActiveHubModule {

    /**
     * Unscoped: each injection gets a new ActiveHubProvider.
     */
    @Provides
    ActiveHubProvider provideActiveHubProvider() {
        return new ActiveHubProvider();
    }
}
