package uk.co.lantenex.hive.camera.whitelabel.onboarding.scan.di;

import dagger.Module;

/**
 * The step of the camera set-up that finds cameras in set-up mode.
 */
@Module
public class ScanCamerasModule {
}
