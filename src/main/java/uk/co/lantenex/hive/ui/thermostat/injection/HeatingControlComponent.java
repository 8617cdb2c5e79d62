/*
 * A Dagger subcomponent whose inject method fills a HeatingControlFragment's fields from
 * FragmentModule, HeatingControlModule and the parent component's bindings.
 */
package uk.co.lantenex.hive.ui.thermostat.injection;

import dagger.Subcomponent;

import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.thermostat.HeatingControlFragment;

/**
 * Injects the heating control screen.
 */
@Subcomponent(modules = {FragmentModule.class, HeatingControlModule.class})
public interface HeatingControlComponent {

    void inject(HeatingControlFragment fragment);
}
