package uk.co.lantenex.hive.camera.whitelabel.onboarding.connect_camera.injection;

import dagger.Module;

/**
 * The step of the camera set-up that connects the camera to the home Wi-Fi.
 */
@Module
public class ConnectCameraModule {
}
