/*
 * Dagger module that supplies the shared CameraModel singleton for injection.
 */
package uk.co.lantenex.hive.v65sdk.model;

import dagger.Module;
import dagger.Provides;


@Module
public class ModelModule {

    @Provides
    CameraModel provideCameraModel() {
        return CameraModel.getInstance();
    }
}
