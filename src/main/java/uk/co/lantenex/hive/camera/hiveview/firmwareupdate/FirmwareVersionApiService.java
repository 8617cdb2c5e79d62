/*
 * Retrofit service that fetches one camera's firmware version as an RxJava Single, keyed by the
 * camera id in the path.
 */
package uk.co.lantenex.hive.camera.hiveview.firmwareupdate;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface FirmwareVersionApiService {

    @GET("firmware/cameras/{id}")
    io.reactivex.Single<Response<FirmwareVersion>> checkFirmware(@Path("id") String camera);

}
