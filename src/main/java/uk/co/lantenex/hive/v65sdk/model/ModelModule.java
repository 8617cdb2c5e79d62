package uk.co.lantenex.hive.v65sdk.model;

public class ModelModule {

    CameraModel provideCameraModel() {
        return CameraModel.getInstance();
    }
}
