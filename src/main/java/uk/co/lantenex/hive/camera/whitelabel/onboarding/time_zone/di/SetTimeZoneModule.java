package uk.co.lantenex.hive.camera.whitelabel.onboarding.time_zone.di;

import dagger.Module;

/**
 * The time zone step of the camera set-up.
 */
@Module
public class SetTimeZoneModule {
}
