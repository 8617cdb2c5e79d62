package uk.co.lantenex.hive.camera.whitelabel.settings.event_detection.di;

import dagger.Module;

/**
 * The camera's event detection settings screen.
 */
@Module
public class EventSettingsModule {
}
