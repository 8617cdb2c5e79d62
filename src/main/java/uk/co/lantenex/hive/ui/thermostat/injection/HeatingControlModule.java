package uk.co.lantenex.hive.ui.thermostat.injection;

import dagger.Module;

/**
 * The heating control screen's part of its component: its presenter comes through its {@code @Inject} constructor.
 */
@Module
public class HeatingControlModule {
}
