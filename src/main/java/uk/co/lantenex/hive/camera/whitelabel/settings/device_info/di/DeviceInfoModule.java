package uk.co.lantenex.hive.camera.whitelabel.settings.device_info.di;

import dagger.Module;

/**
 * The camera's device information screen.
 */
@Module
public class DeviceInfoModule {
}
