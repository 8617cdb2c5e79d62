/*
 * Dagger module supplying the migration repository. It builds the repository on a
 * MigrationController, which another module in the enclosing graph has to provide.
 */
package uk.co.lantenex.hive.migration.injection;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.migration.MigrationRepository;
import uk.co.lantenex.hive.v65sdk.controllers.MigrationController;

@Module
public class MigrationDataModule {

    @Provides
    MigrationRepository provideMigrationRepository(MigrationController controller) {
        return new MigrationRepository(controller);
    }
}
