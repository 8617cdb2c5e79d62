package uk.co.lantenex.hive.ui.thermostat.module;

import dagger.Module;

/**
 * The heating alerts settings screen's part of its component: its presenter and navigator come through their
 * {@code @Inject} constructors.
 */
@Module
public class HeatingAlertsSettingsModule {
}
