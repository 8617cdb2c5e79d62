package uk.co.lantenex.hive.ui.hubSetup.model;

import dagger.Module;

/**
 * The hub setup screen's part of its component: its presenter comes through its {@code @Inject} constructor.
 */
@Module
public class HubSetupModule {
}
