/*
 * Retrofit service that asks whether a camera needs an upgrade, placing the camera id, model and
 * full version each in its own path segment.
 */
package uk.co.lantenex.hive.camera.hiveview.firmwareupdate;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface FirmwareUpgradeRequiredApiService {

    @GET("upgrade/check/camera/{id}/model/{model}/version/{fullVersion}")
    io.reactivex.Single<Response<UpgradeCheckResult>> checkFirmware(@Path("id") String cameraId, @Path("model") String model, @Path("fullVersion") String fullVersion);

}
