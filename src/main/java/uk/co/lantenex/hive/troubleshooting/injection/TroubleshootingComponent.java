package uk.co.lantenex.hive.troubleshooting.injection;

import dagger.Subcomponent;

import uk.co.lantenex.hive.injection.modules.FragmentModule;

/**
 * The component the troubleshooting activity hands to its screens.
 */
@Subcomponent
public interface TroubleshootingComponent {

    /**
     * Each screen gets its own subcomponent, bound to its fragment and to the activity.
     */
    TroubleshootingScreenComponent plus(FragmentModule fragmentModule, TroubleshootingModule troubleshootingModule);
}
