/*
 * Dagger subcomponent that injects the hub setup fragment from the shared fragment bindings and
 * the hub setup module.
 */
package uk.co.lantenex.hive.ui.hubSetup;

import dagger.Subcomponent;

import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.hubSetup.model.HubSetupModule;

/**
 * Injects the hub setup screen.
 */
@Subcomponent(modules = {FragmentModule.class, HubSetupModule.class})
public interface HubSetupComponent {

    void inject(HubSetupFragment fragment);
}
