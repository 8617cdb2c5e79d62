/*
 * A Dagger subcomponent whose inject method fills a HeatingAlertsSettingsFragment's fields from
 * FragmentModule, HeatingAlertsSettingsModule and the bindings of its parent component.
 */
package uk.co.lantenex.hive.ui.thermostat.module;

import dagger.Subcomponent;

import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.thermostat.settings.HeatingAlertsSettingsFragment;

/**
 * Injects the heating alerts settings screen.
 */
@Subcomponent(modules = {FragmentModule.class, HeatingAlertsSettingsModule.class})
public interface HeatingAlertsSettingsComponent {

    void inject(HeatingAlertsSettingsFragment fragment);
}
