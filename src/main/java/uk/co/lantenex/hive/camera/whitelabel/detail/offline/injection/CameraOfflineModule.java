package uk.co.lantenex.hive.camera.whitelabel.detail.offline.injection;

import dagger.Module;

/**
 * The camera offline screen.
 */
@Module
public class CameraOfflineModule {
}
