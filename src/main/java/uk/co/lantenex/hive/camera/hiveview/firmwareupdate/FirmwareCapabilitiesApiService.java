/*
 * Retrofit service that fetches, as an RxJava Single, the capabilities of one camera, with its id
 * filling the path segment.
 */
package uk.co.lantenex.hive.camera.hiveview.firmwareupdate;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

import uk.co.lantenex.hive.camera.hiveview.livestream.CameraCapabilities;

public interface FirmwareCapabilitiesApiService {

    @GET("firmware/capabilities/cameras/{id}")
    io.reactivex.Single<Response<CameraCapabilities>> getCapabilities(@Path("id") String camera);

}
