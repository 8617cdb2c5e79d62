/*
 * Reads a camera's settings through the shared HiveCamController and writes them through the
 * injected initialise controller. Each successful read or write is copied into the CameraModel
 * singleton, so other screens see it. Loads come back wrapped as a NotificationSchedule; saves
 * take either that wrapper or raw settings, and the time zone presenter uses the raw form.
 */
package uk.co.lantenex.hive.camera.hiveview.settings;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Single;

import uk.co.lantenex.hive.v65sdk.controllers.HiveCamController;
import uk.co.lantenex.hive.v65sdk.controllers.HiveCamInitialiseController;
import uk.co.lantenex.hive.v65sdk.model.CameraModel;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.HiveCamSettingsJson;

/**
 * Reads and writes a camera's settings in the camera settings service (the notification schedule, the time zone),
 * keeping the app's camera model up to date.
 */
public class NotificationScheduleStore {

    private final HiveCamInitialiseController controller;

    @Inject
    public NotificationScheduleStore(HiveCamInitialiseController controller) {
        this.controller = controller;
    }

    public Single<NotificationSchedule> load(String nodeId) {
        // The model is updated before the wrapping, so a subscriber already finds the loaded
        // settings in the model.
        return HiveCamController.getInstance().getSettingsUpdateSingle(nodeId, CameraModel.getInstance())
                .doOnSuccess(settings -> CameraModel.getInstance().setCameraSettings(nodeId, settings))
                .map(NotificationSchedule::new);
    }

    public boolean isChanged(NotificationSchedule schedule) {
        return schedule.isChanged();
    }

    public Completable save(String nodeId, NotificationSchedule schedule) {
        return save(nodeId, schedule.getSettings());
    }

    public Completable save(String nodeId, HiveCamSettingsJson settings) {
        String hardwareId = CameraModel.getInstance().getHardwareIdentifier(nodeId);
        // The hardware identifier is preferred, with the node id as fallback, but the model is
        // still updated under the node id.
        final String cameraId = hardwareId == null ? nodeId : hardwareId;
        // The callback API is bridged into a Completable. Nothing is sent until subscription, and
        // each subscription sends the request again.
        return Completable.create(emitter -> controller.putSettingsForACam(cameraId, settings,
                new ResponseCallback<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object response) {
                        CameraModel.getInstance().setCameraSettings(nodeId, settings);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(String errorCode, String responseBody) {
                        emitter.onError(new IllegalStateException("camera settings not saved: " + errorCode));
                    }
                }));
    }
}
