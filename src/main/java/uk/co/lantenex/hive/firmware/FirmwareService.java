/*
 * Builds one Retrofit client against a firmware host formed from ApiEndpoints' domain, and creates
 * the four firmware APIs from it. Each public method first turns a node id into the camera's
 * hardware id, then returns an RxJava Single or Completable. Responses that fail or have no body
 * end that stream with a FirmwareException. getUpgradeStatus chains two calls: first the camera's
 * version, then whether that model and version need an upgrade.
 */
package uk.co.lantenex.hive.firmware;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.lantenex.hive.camera.hiveview.HiveCamHttpClient;
import uk.co.lantenex.hive.camera.hiveview.firmwareupdate.FirmwareCapabilitiesApiService;
import uk.co.lantenex.hive.camera.hiveview.firmwareupdate.FirmwareUpgradeApiService;
import uk.co.lantenex.hive.camera.hiveview.firmwareupdate.FirmwareUpgradeRequiredApiService;
import uk.co.lantenex.hive.camera.hiveview.firmwareupdate.FirmwareVersionApiService;
import uk.co.lantenex.hive.camera.hiveview.firmwareupdate.UpgradeRequest;
import uk.co.lantenex.hive.camera.hiveview.livestream.CameraCapabilities;
import uk.co.lantenex.hive.v65sdk.model.CameraModel;
import uk.co.lantenex.hive.v6sdk.ApiEndpoints;
import uk.co.lantenex.hive.v6sdk.objects.FirmwareUpgradeStatus;

/**
 * The camera firmware calls: the version a camera runs, whether it must be upgraded, the upgrade itself and the
 * capabilities of its firmware. Cameras are named by their node id and reached by their hardware id.
 */
public class FirmwareService {

    /**
     * The %s takes the domain from ApiEndpoints.getDomain().
     */
    private static final String FIRMWARE_URL_FORMAT = "https://firmware-upgrade-proxy.%s/v1/";

    private final FirmwareVersionApiService versionApi;
    private final FirmwareUpgradeRequiredApiService upgradeRequiredApi;
    private final FirmwareUpgradeApiService upgradeApi;
    private final FirmwareCapabilitiesApiService capabilitiesApi;
    private String nodeId;

    @Inject
    public FirmwareService() {
        // All four APIs share this client, Gson converter and RxJava 2 call adapter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(String.format(FIRMWARE_URL_FORMAT, ApiEndpoints.getDomain()))
                .client(HiveCamHttpClient.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        versionApi = retrofit.create(FirmwareVersionApiService.class);
        upgradeRequiredApi = retrofit.create(FirmwareUpgradeRequiredApiService.class);
        upgradeApi = retrofit.create(FirmwareUpgradeApiService.class);
        capabilitiesApi = retrofit.create(FirmwareCapabilitiesApiService.class);
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public Single<FirmwareUpgradeStatus> getUpgradeStatus(String nodeId) {
        String cameraId = cameraId(nodeId);
        // The hardware id is looked up when this method is called, but no request goes out until
        // the Single is subscribed. If any step fails, the later calls are skipped and the Single
        // ends with the error.
        return versionApi.checkFirmware(cameraId)
                .map(FirmwareService::body)
                .flatMap(version -> upgradeRequiredApi.checkFirmware(cameraId, version.getModel(), version.getFullVersion()))
                .map(FirmwareService::body)
                .map(result -> {
                    FirmwareUpgradeStatus status = new FirmwareUpgradeStatus();
                    status.setUpgradeRequired(result.isUpgradeRequired());
                    status.setLatestVersion(result.getLatestVersion());
                    return status;
                });
    }

    public Completable upgradeFirmware(String nodeId, String version) {
        // Success is judged by the HTTP status alone; any response body is ignored.
        return upgradeApi.upgrade(cameraId(nodeId), new UpgradeRequest(version))
                .flatMapCompletable(response -> response.isSuccessful()
                        ? Completable.complete()
                        : Completable.error(new FirmwareException(response.code())));
    }

    public Single<CameraCapabilities> getCapabilities(String nodeId) {
        return capabilitiesApi.getCapabilities(cameraId(nodeId)).map(FirmwareService::body);
    }

    private static String cameraId(String nodeId) {
        // Falls back to the node id itself when CameraModel knows no hardware id for it.
        String hardwareId = CameraModel.getInstance().getHardwareIdentifier(nodeId);
        return hardwareId == null ? nodeId : hardwareId;
    }

    private static <T> T body(Response<T> response) throws FirmwareException {
        // A 2xx response with an empty body also fails; for example, a 204 becomes
        // FirmwareException(204). Thrown inside map, this reaches subscribers as onError.
        if (!response.isSuccessful() || response.body() == null) {
            throw new FirmwareException(response.code());
        }
        return response.body();
    }

    /** A firmware call the service answered with an error. */
    public static class FirmwareException extends Exception {
        FirmwareException(int code) {
            // The message carries the HTTP status code.
            super("firmware service error " + code);
        }
    }
}
