package uk.co.lantenex.hive.activehub.dialog.di;

import dagger.Module;

/**
 * The upgrade warning's bindings; its formatter, presenter and the migration manager come from their constructors.
 */
@Module
public class UpgradeWarningModule {
}
