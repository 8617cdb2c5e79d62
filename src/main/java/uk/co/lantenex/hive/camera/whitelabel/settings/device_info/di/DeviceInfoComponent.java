/*
 * Dagger subcomponent that injects the device information activity, using the shared activity
 * module and the screen's own module.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.device_info.di;

import dagger.Subcomponent;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.camera.whitelabel.settings.device_info.DeviceInfoActivity;

/**
 * The device information screen's component.
 */
@Subcomponent(modules = {ActivityModule.class, DeviceInfoModule.class})
public interface DeviceInfoComponent {

    void inject(DeviceInfoActivity activity);
}
