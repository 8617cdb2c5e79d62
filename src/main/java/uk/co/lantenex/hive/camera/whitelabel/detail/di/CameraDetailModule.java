package uk.co.lantenex.hive.camera.whitelabel.detail.di;

import dagger.Module;

/**
 * The camera screen (live stream, timeline and playback) and the camera settings.
 */
@Module
public class CameraDetailModule {
}
