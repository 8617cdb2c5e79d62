package uk.co.lantenex.hive.camera.whitelabel.settings.wifi.di;

import dagger.Module;

/**
 * The camera's Wi-Fi settings screen.
 */
@Module
public class WifiSettingsModule {
}
