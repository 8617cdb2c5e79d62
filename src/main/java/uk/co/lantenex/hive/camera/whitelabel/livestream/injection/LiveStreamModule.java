package uk.co.lantenex.hive.camera.whitelabel.livestream.injection;

import dagger.Module;

/**
 * The live stream of the camera screen.
 */
@Module
public class LiveStreamModule {
}
