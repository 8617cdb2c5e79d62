/*
 * Dagger subcomponent that injects the migration status fragment, combining fragment bindings with
 * the repository and status-check providers.
 */
package uk.co.lantenex.hive.migration.injection;

import dagger.Subcomponent;

import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.migration.MigrationStatusFragment;

@Subcomponent(modules = {FragmentModule.class, MigrationUseCaseModule.class, MigrationDataModule.class})
public interface MigrationComponent {

    void inject(MigrationStatusFragment fragment);
}
