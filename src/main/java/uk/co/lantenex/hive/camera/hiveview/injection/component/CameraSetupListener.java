package uk.co.lantenex.hive.camera.hiveview.injection.component;

import uk.co.lantenex.hive.camera.hiveview.HiveCamDeviceDetailsFragment;

/**
 * Injects the screens the camera set-up shares with the camera page.
 */
public interface CameraSetupListener {

    /**
     * Inherited by CameraComponent, so the onboarding can also inject this camera page screen.
     */
    void inject(HiveCamDeviceDetailsFragment fragment);
}
