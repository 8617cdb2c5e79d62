/*
 * Dagger subcomponent that injects the status fragment using the bindings of DeviceStatusModule.
 */
package uk.co.lantenex.hive.activehub.controlpage.status.injection;

import dagger.Subcomponent;

import uk.co.lantenex.hive.activehub.controlpage.status.DeviceStatusFragment;

@Subcomponent(modules = DeviceStatusModule.class)
public interface DeviceStatusComponent {

    void inject(DeviceStatusFragment fragment);
}
