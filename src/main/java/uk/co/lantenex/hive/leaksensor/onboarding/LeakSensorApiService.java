/*
 * Retrofit calls used while onboarding a leak sensor. Two POSTs send the user id, and the network
 * name and password, as form fields. Four GETs on the same fg path read back the user id, the
 * networks the sensor sees, its join status and its module details. Each call returns a Single
 * emitting the full Response, so callers can check the HTTP status before using the body.
 */
package uk.co.lantenex.hive.leaksensor.onboarding;

import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LeakSensorApiService {

    @FormUrlEncoded
    @POST("fg/userid")
    @Headers("Content-Type:application/json")
    Single<Response<ResponseBody>> setUserId(@Field("userid") String userId);

    @FormUrlEncoded
    @POST("fg/wifi")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    Single<Response<ResponseBody>> setWifiDetails(@Field("ssid") String ssid, @Field("wifiPass") String password);

    /**
     * The GET calls differ only by the bare query key written into the path.
     */
    @GET("fg?userid")
    @Headers("Content-Type:application/json")
    Single<Response<String>> getUserId();

    @GET("fg?ssid")
    @Headers("Content-Type:application/json")
    Single<Response<SsidResponse>> getSsids();

    @GET("fg?status")
    @Headers("Content-Type:application/json")
    Single<Response<StatusResponse>> getStatus();

    @GET("fg?module")
    @Headers("Content-Type:application/json")
    Single<Response<ModuleResponse>> getModule();

    /** The networks the sensor sees. */
    class SsidResponse {
        public java.util.List<String> ssids;
    }

    /** How far the sensor got joining the home network: "connecting", "connected", "wrong_password", "no_network". */
    class StatusResponse {
        public String status;
        public String ssid;
    }

    /** The sensor's identity: device id and firmware. */
    class ModuleResponse {
        public String deviceId;
        public String firmwareVersion;
        public String hardwareIdentifier;
    }
}
