package uk.co.lantenex.hive.camera.whitelabel.onboarding.congratulations.injection;

import dagger.Module;

/**
 * The last step of the camera set-up.
 */
@Module
public class CongratulationsModule {
}
