package uk.co.lantenex.hive.camera.whitelabel.playback.di;

import dagger.Module;

/**
 * The playback of a recording on the camera screen.
 */
@Module
public class PlaybackModule {
}
