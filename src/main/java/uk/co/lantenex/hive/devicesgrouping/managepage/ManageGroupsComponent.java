/*
 * Dagger subcomponent that injects the light groups list fragment with the fragment module, a new
 * group repository per injection, and the Mimic bindings.
 */
package uk.co.lantenex.hive.devicesgrouping.managepage;

import dagger.Subcomponent;
import uk.co.lantenex.hive.devicesgrouping.injection.DeviceGroupRepositoryModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.mimic.injection.MimicModule;

/**
 * Injects the list of light groups.
 */
@Subcomponent(modules = {FragmentModule.class, DeviceGroupRepositoryModule.class, MimicModule.class})
public interface ManageGroupsComponent {

    void inject(ManageGroupsFragment fragment);
}
