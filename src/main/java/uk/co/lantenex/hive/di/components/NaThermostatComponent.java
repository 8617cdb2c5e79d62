/*
 * Dagger subcomponent that injects the two North American thermostat fragments, combining the
 * fragment module with the v6.5 controller and API modules in one graph.
 */
package uk.co.lantenex.hive.di.components;

import dagger.Subcomponent;

import uk.co.lantenex.hive.injection.modules.ApiModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;

/**
 * The component of the v6.5 (North American) thermostat screen.
 */
@Subcomponent(modules = {FragmentModule.class, ControllerModule.class, ApiModule.class})
public interface NaThermostatComponent {

    void inject(uk.co.lantenex.hive.ui.thermostat.na.NaThermostatControlFragment fragment);

    void inject(uk.co.lantenex.hive.ui.thermostat.na.settings.NaSettingsFragment fragment);
}
