package uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.injection;

import dagger.Module;

/**
 * The picture settings shown over the live stream.
 */
@Module
public class LiveStreamSettingsModule {
}
