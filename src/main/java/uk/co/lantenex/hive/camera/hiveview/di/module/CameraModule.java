package uk.co.lantenex.hive.camera.hiveview.di.module;

import android.app.Activity;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.camera.hiveview.settings.HiveCamSettingsActivity;

/**
 * Bindings of a camera setting screen: the camera's node id from the screen's intent.
 */
@Module
public class CameraModule {

    private final Activity activity;

    public CameraModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    @Named("nodeId")
    String provideNodeId() {
        // Null when the screen was started without this extra, and every class injected with
        // nodeId then gets null.
        return activity.getIntent().getStringExtra(HiveCamSettingsActivity.cameraIdExtra);
    }
}
