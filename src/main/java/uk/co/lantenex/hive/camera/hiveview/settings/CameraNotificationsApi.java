/*
 * Retrofit interface for reading and writing a camera's notification preferences on the camera
 * settings service, returning RxJava types. Factory builds a client for it that uses Gson for
 * bodies and the camera HTTP client.
 */
package uk.co.lantenex.hive.camera.hiveview.settings;

import com.google.gson.annotations.Expose;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import uk.co.lantenex.hive.camera.hiveview.HiveCamHttpClient;
import uk.co.lantenex.hive.v6sdk.ApiEndpoints;

/**
 * How the camera settings service tells a user of a camera's events and of its status: by push, email and text
 * message (a null channel is not offered to the user).
 */
public interface CameraNotificationsApi {

    /**
     * Paths are relative to the base URL, so this resolves under v2/settings/ as notifications/
     * followed by the camera id.
     */
    @GET("notifications/{cameraId}")
    Single<Preferences> get(@Path("cameraId") String cameraId);

    /**
     * Completes with no result once the server accepts the body.
     */
    @PUT("notifications/{cameraId}")
    Completable put(@Path("cameraId") String cameraId, @Body Preferences preferences);

    /**
     * Boolean rather than boolean so a channel can be null; Gson by default leaves null fields out
     * of the JSON it writes.
     */
    class Preferences {
        @Expose
        Boolean push;
        @Expose
        Boolean email;
        @Expose
        Boolean sms;
        @Expose
        Boolean systemPush;
        @Expose
        Boolean systemEmail;
        @Expose
        Boolean systemSms;
    }

    final class Factory {
        private Factory() {
        }

        /**
         * The base URL ends in a slash, which Retrofit requires for relative paths; each call
         * builds a new Retrofit instance.
         */
        static CameraNotificationsApi create() {
            return new Retrofit.Builder()
                    .baseUrl(String.format("https://camera-settings-service.%s/v2/settings/", ApiEndpoints.getDomain()))
                    .client(HiveCamHttpClient.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(CameraNotificationsApi.class);
        }
    }
}
