package uk.co.lantenex.hive.ui.thermostat.throubleshooting.module;

import dagger.Module;

/**
 * The heating alert guide's part of its component: its presenter comes through its {@code @Inject} constructor.
 */
@Module
public class HeatingTroubleshootingModule {
}
