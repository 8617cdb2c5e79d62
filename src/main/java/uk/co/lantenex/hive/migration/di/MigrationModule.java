package uk.co.lantenex.hive.migration.di;

import dagger.Module;

import uk.co.lantenex.hive.migration.injection.MigrationDataModule;
import uk.co.lantenex.hive.migration.injection.MigrationUseCaseModule;

/**
 * The migration status check for screens outside the migration status page (the dashboard).
 */
@Module(includes = {MigrationDataModule.class, MigrationUseCaseModule.class})
public class MigrationModule {
}
