/*
 * A Dagger subcomponent that fills a HeatingBoostFragment's injected fields from FragmentModule,
 * ThermostatModule and its parent's bindings.
 */
package uk.co.lantenex.hive.ui.thermostat.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.thermostat.boost.HeatingBoostFragment;

/**
 * Injects the heating boost screen.
 */
@Subcomponent(modules = {FragmentModule.class, ThermostatModule.class})
public interface HeatingBoostComponent {

    void inject(HeatingBoostFragment fragment);
}
