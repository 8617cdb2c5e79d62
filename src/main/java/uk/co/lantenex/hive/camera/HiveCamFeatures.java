package uk.co.lantenex.hive.camera;

import io.reactivex.android.schedulers.AndroidSchedulers;

import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.CameraUpdateEvent;
import uk.co.lantenex.hive.v65sdk.controllers.HiveCamController;
import uk.co.lantenex.hive.v65sdk.model.CameraModel;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;

/**
 * The camera features of the device features ({@code DeviceFeatures.getCameraSettings}): loads a camera's
 * settings from the camera settings service into the {@link CameraModel} and tells the screens with a
 * {@link CameraUpdateEvent}.
 */
public final class HiveCamFeatures {

    private static final String TAG = "CameraFeatures";
    /**
     * Single instance, created when the class loads.
     */
    private static final HiveCamFeatures INSTANCE = new HiveCamFeatures();

    private HiveCamFeatures() {
    }

    public static HiveCamFeatures getInstance() {
        return INSTANCE;
    }

    /** @param cameraId the camera's node id */
    public void loadCameraSettings(String cameraId) {
        CameraModel cameraModel = CameraModel.getInstance();
        // The model is written and the event posted on the main thread, so screens reacting to the
        // event can touch views. A failure is only logged: no event is posted and the model keeps
        // its previous settings.
        HiveCamController.getInstance().getSettingsUpdateSingle(cameraId, cameraModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(settings -> {
                    cameraModel.setCameraSettings(cameraId, settings);
                    EventBus.post(new CameraUpdateEvent());
                }, error -> AnalyticsLogger.error(TAG, "Camera settings not loaded: " + error.getMessage()));
    }
}
