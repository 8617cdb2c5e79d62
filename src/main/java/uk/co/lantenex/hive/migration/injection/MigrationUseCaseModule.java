/*
 * Dagger module supplying the status check. It needs the repository from MigrationDataModule, and
 * because it is unscoped it builds a new check for each injection.
 */
package uk.co.lantenex.hive.migration.injection;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.migration.CheckMigrationStatus;
import uk.co.lantenex.hive.migration.MigrationRepository;

@Module
public class MigrationUseCaseModule {

    @Provides
    CheckMigrationStatus provideCheckMigrationStatus(MigrationRepository repository) {
        return new CheckMigrationStatus(repository);
    }
}
