/*
 * Dagger subcomponent built from a fragment module and a troubleshooting module; it injects
 * TroubleshootingCallNonHCFragment with the bindings both provide.
 */
package uk.co.lantenex.hive.troubleshooting.injection;

import dagger.Subcomponent;

import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.troubleshooting.TroubleshootingCallNonHCFragment;

/**
 * Injects a screen of the troubleshooting.
 */
@Subcomponent(modules = {FragmentModule.class, TroubleshootingModule.class})
public interface TroubleshootingScreenComponent {

    void inject(TroubleshootingCallNonHCFragment fragment);
}
