package uk.co.lantenex.hive.ui.thermostat.di;

import dagger.Module;

/**
 * The heating boost screen's part of its component: what it uses is bound app-wide.
 */
@Module
public class ThermostatModule {
}
