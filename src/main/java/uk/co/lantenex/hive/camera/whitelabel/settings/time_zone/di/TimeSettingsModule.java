package uk.co.lantenex.hive.camera.whitelabel.settings.time_zone.di;

import dagger.Module;

/**
 * The camera's time settings screen.
 */
@Module
public class TimeSettingsModule {
}
