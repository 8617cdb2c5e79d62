package uk.co.lantenex.hive.camera.whitelabel.data;

import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import uk.co.lantenex.hive.camera.whitelabel.data.model.AccessPoint;
import uk.co.lantenex.hive.camera.whitelabel.data.model.ActivityZones;
import uk.co.lantenex.hive.camera.whitelabel.data.model.CameraInfo;
import uk.co.lantenex.hive.camera.whitelabel.data.model.CameraSettings;
import uk.co.lantenex.hive.camera.whitelabel.data.model.EventPage;
import uk.co.lantenex.hive.camera.whitelabel.model.CameraRecording;
import uk.co.lantenex.hive.camera.whitelabel.model.CameraStream;

/**
 * The local API a white-label camera answers on its network ({@code http://<address>/api/}). Once the camera has a
 * password, all but its information, the log-in and the Wi-Fi set-up need the session of a log-in.
 */
public interface CameraApi {

    /**
     * Needs no session, so it works before logging in.
     */
    @GET("info")
    Single<CameraInfo> info();

    /** {"password"} → {"token"}; refused (401) for a wrong password. */
    @POST("login")
    Single<JsonObject> login(@Body JsonObject credentials);

    /** {"password"}: creates the first password, or changes it (the camera restarts). */
    @PUT("password")
    Completable setPassword(@Body JsonObject password);

    @GET("wifi/networks")
    Single<List<AccessPoint>> networks();

    @GET("wifi")
    Single<AccessPoint> network();

    /** {"ssid", "securityType", "password"}: the camera joins the network and answers where it is now. */
    @PUT("wifi")
    Single<CameraInfo> joinNetwork(@Body JsonObject network);

    @GET("settings")
    Single<CameraSettings> settings();

    /**
     * Gson leaves null fields out by default, so only the fields the change sets are sent. The
     * answer holds every setting.
     */
    @PUT("settings")
    Single<CameraSettings> updateSettings(@Body CameraSettings change);

    @GET("zones")
    Single<ActivityZones> zones();

    /**
     * The camera answers with no body; success is completion alone.
     */
    @PUT("zones")
    Completable setZones(@Body ActivityZones zones);

    /**
     * Started here and ended by stopLive().
     */
    @POST("live")
    Single<CameraStream> startLive();

    @DELETE("live")
    Completable stopLive();

    @POST("talk")
    Completable startTalk();

    @DELETE("talk")
    Completable stopTalk();

    /**
     * The sound name becomes a path segment, URL-encoded by Retrofit; stopSound takes the same
     * name.
     */
    @POST("sounds/{sound}")
    Completable playSound(@Path("sound") String sound);

    @DELETE("sounds/{sound}")
    Completable stopSound(@Path("sound") String sound);

    /** A day's events (date as yyyy-MM-dd), a page at a time from 0. */
    @GET("events")
    Single<EventPage> events(@Query("date") String date, @Query("page") int page);

    /** The days (yyyy-MM-dd) the camera has events of. */
    @GET("events/days")
    Single<List<String>> eventDays();

    @DELETE("events/{id}")
    Completable deleteEvent(@Path("id") String id);

    /** The camera streams the event's recording from the given second on. */
    @POST("events/{id}/playback")
    Single<CameraRecording> playRecording(@Path("id") String id, @Query("from") int fromSecond);

    /**
     * Stops what playRecording started; takes no event id.
     */
    @DELETE("playback")
    Completable stopPlayback();

    /** {"totalMb", "freeMb"} of the camera's memory card. */
    @GET("sdcard")
    Single<JsonObject> sdCard();

    /** The camera forgets its owner and goes back to set-up mode. */
    @DELETE("owner")
    Completable release();
}
