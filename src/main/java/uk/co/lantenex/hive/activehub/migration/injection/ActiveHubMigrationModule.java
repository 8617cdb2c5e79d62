package uk.co.lantenex.hive.activehub.migration.injection;

import dagger.Module;

/**
 * The active hub migration's bindings for the screens that start it.
 */
@Module
public class ActiveHubMigrationModule {
}
