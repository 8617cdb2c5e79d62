package uk.co.lantenex.hive.activehub.onboarding.setup.injection;

import dagger.Module;

/**
 * The active hub set-up's bindings for the screens that start it.
 */
@Module
public class ActiveHubSetupModule {
}
