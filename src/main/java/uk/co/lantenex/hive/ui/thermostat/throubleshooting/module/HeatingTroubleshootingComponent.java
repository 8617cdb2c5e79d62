/*
 * A Dagger subcomponent that injects a HeatingTroubleshootingAlertFragment using the fragment
 * module and the heating troubleshooting module.
 */
package uk.co.lantenex.hive.ui.thermostat.throubleshooting.module;

import dagger.Subcomponent;

import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.thermostat.throubleshooting.HeatingTroubleshootingAlertFragment;

/**
 * Injects the heating alert guide.
 */
@Subcomponent(modules = {FragmentModule.class, HeatingTroubleshootingModule.class})
public interface HeatingTroubleshootingComponent {

    void inject(HeatingTroubleshootingAlertFragment fragment);
}
