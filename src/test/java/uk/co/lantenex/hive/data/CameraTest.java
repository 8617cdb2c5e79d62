/*
 * Checks the camera controllers: node refresh and camera initialisation, loading camera settings
 * into CameraModel, the 30-day storage entitlement, and event lists. Callback-based calls go
 * through Outcome, while the Rx calls go through result, which subscribes and runs the looper
 * until a value arrives. Each test signs in first to get an OAuth session.
 */
package uk.co.lantenex.hive.data;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.camera.HiveCamFeatures;
import uk.co.lantenex.hive.v65sdk.controllers.HiveCamController;
import uk.co.lantenex.hive.v65sdk.controllers.HiveCamInitialiseController;
import uk.co.lantenex.hive.v65sdk.controllers.RefreshControllerFor65;
import uk.co.lantenex.hive.v65sdk.model.CameraModel;
import uk.co.lantenex.hive.v65sdk.objects.HiveCamEventsJson;
import uk.co.lantenex.hive.v6sdk.network.ApiResponse;
import uk.co.lantenex.hive.v6sdk.objects.HiveCamSettingsJson;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Hive camera: initialising it, its settings, the storage entitlement, its events. */
public class CameraTest extends CloudTest {

    /**
     * Subscribes and waits for the value; the error handler throws an AssertionError, and the
     * await still stops the test at its deadline if no value ever arrives.
     */
    private <T> T result(Single<T> single) {
        AtomicReference<T> value = new AtomicReference<>();
        single.subscribe(value::set, error -> {
            throw new AssertionError(error);
        });
        await(() -> value.get() != null);
        return value.get();
    }

    @Test
    public void initialisesTheCameraAndReadsItsSettings() {
        signIn();
        Outcome<NodeEntity> nodes = new Outcome<>(NodeEntity.class);
        // Loading all nodes fills CameraModel, which is what lets findNodeIdByHardwareId map the
        // hardware id to the camera node.
        RefreshControllerFor65.getInstance().getAndSaveAllNodes(nodes);
        nodes.get();
        assertEquals(HiveCloud.CAMERA, CameraModel.getInstance().findNodeIdByHardwareId(HiveCloud.CAMERA_HARDWARE_ID));

        Outcome<ApiResponse> initialised = new Outcome<>(ApiResponse.class);
        // Initialises the camera by hardware id with the Europe/London zone; only a successful
        // answer is required.
        new HiveCamInitialiseController().postInitialisation(HiveCloud.CAMERA_HARDWARE_ID, "Europe/London", initialised);
        initialised.get();

        // as the device features load them (DeviceFeatures.getCameraSettings)
        CameraModel.getInstance().setCameraSettings(HiveCloud.CAMERA, null);
        // The settings were cleared just before, so the await passes only once loadCameraSettings
        // has stored fresh ones.
        HiveCamFeatures.getInstance().loadCameraSettings(HiveCloud.CAMERA);
        await(() -> CameraModel.getInstance().getCameraSettings(HiveCloud.CAMERA) != null);
        HiveCamSettingsJson settings = CameraModel.getInstance().getCameraSettings(HiveCloud.CAMERA);
        assertEquals(Boolean.FALSE, settings.getScheduleEnabled());
    }

    @Test
    public void readsTheEntitlementAndTheEvents() {
        signIn();
        // The same call answers false before the cloud grants 30 days of storage and true after
        // it, each through its own subscription.
        assertFalse("the user has bought no plan", result(HiveCamController.getInstance().has30DayStorageEntitlement()));
        cloud.grantCloudStorage(30);
        assertTrue(result(HiveCamController.getInstance().has30DayStorageEntitlement()));

        // The end time is in seconds, the current milliseconds divided by 1000 and cast to int,
        // and the start is 0.
        HiveCamEventsJson events = result(HiveCamController.getInstance()
                .loadEvents(HiveCloud.CAMERA_HARDWARE_ID, 0, (int) (System.currentTimeMillis() / 1000), 10, false));
        assertEquals(HiveCamEventsJson.EventType.MOTION_ALL, events.getEvents().get(0).getEventType());
        assertEquals(30000L, events.getEvents().get(0).getEventDurationMillis());
        // the oldest recording, asked for without a period
        HiveCamEventsJson oldest = result(HiveCamController.getInstance().loadOldestEvent(HiveCloud.CAMERA_HARDWARE_ID));
        // The oldest request returns exactly one event, an audio event, while the first of the
        // full list is a motion event of 30000 ms.
        assertEquals(1, oldest.getEvents().size());
        assertEquals(HiveCamEventsJson.EventType.AUDIO_ALL, oldest.getEvents().get(0).getEventType());
    }
}
