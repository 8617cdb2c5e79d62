/*
 * Retrofit service that posts an UpgradeRequest body for the camera whose id fills the path; the
 * response carries no body.
 */
package uk.co.lantenex.hive.camera.hiveview.firmwareupdate;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Path;

public interface FirmwareUpgradeApiService {

    @retrofit2.http.POST("upgrade/cameras/{id}")
    io.reactivex.Single<Response<Void>> upgrade(@Path("id") String cameraId, @Body UpgradeRequest upgradeRequest);

}
