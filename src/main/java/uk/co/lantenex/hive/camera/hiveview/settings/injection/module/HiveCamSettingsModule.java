package uk.co.lantenex.hive.camera.hiveview.settings.injection.module;

import android.support.v4.app.FragmentActivity;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.camera.hiveview.settings.CameraSettingsController;

/**
 * Bindings of the camera settings screens: the controller that opens them.
 */
@Module
public class HiveCamSettingsModule {

    /**
     * This is unscoped, so every injection gets a new controller. It is bound to the activity
     * named "cameraActivity".
     */
    @Provides
    CameraSettingsController provideSettingsController(@Named("cameraActivity") FragmentActivity activity) {
        return new CameraSettingsController(activity);
    }
}
