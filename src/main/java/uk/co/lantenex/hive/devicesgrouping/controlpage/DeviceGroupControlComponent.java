/*
 * Dagger subcomponent that injects the light group control page fragment with the fragment module,
 * a new DeviceGroupRepository per injection, and the Mimic bindings.
 */
package uk.co.lantenex.hive.devicesgrouping.controlpage;

import dagger.Subcomponent;
import uk.co.lantenex.hive.devicesgrouping.injection.DeviceGroupRepositoryModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.mimic.injection.MimicModule;

/**
 * Injects a light group's control page.
 */
@Subcomponent(modules = {FragmentModule.class, DeviceGroupRepositoryModule.class, MimicModule.class})
public interface DeviceGroupControlComponent {

    void inject(DeviceGroupProductLightFragment fragment);
}
