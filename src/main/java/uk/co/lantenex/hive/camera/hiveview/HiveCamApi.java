/*
 * Retrofit calls that each take a full URL through @Url. They cover deleting and renaming events,
 * listing photos, raw downloads, and a live stream session that is opened, answered and closed.
 * Calls with no useful result body return Completable.
 */
package uk.co.lantenex.hive.camera.hiveview;

import com.google.gson.annotations.Expose;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * The camera service calls of the camera page (full URLs from {@link HiveCamUrlProvider}).
 */
public interface HiveCamApi {

    @DELETE
    Completable deleteEvent(@Url String eventUrl);

    @PUT
    Completable renameEvent(@Url String eventUrl, @Body EventName name);

    @GET
    Single<PhotoList> getPhotos(@Url String photosUrl);

    /**
     * Returns the raw, unparsed body for any URL.
     */
    @GET
    Single<ResponseBody> download(@Url String url);

    /**
     * Posts the request to the sessions URL and returns the session that comes back as the
     * camera's offer.
     */
    @POST
    Single<LiveSession> openSession(@Url String sessionsUrl, @Body LiveSession request);

    @PUT
    Completable answerSession(@Url String sessionUrl, @Body LiveSession answer);

    @DELETE
    Completable closeSession(@Url String sessionUrl);

    class EventName {
        @Expose
        final String name;

        /**
         * The body of renameEvent, holding only the new name.
         */
        EventName(String name) {
            this.name = name;
        }
    }

    class PhotoList {
        @Expose
        List<String> photos;
    }

    /** A live stream session: the camera's offer, then the app's answer. */
    class LiveSession {
        @Expose
        String sessionId;
        @Expose
        String sdp;

        LiveSession(String sessionId, String sdp) {
            this.sessionId = sessionId;
            this.sdp = sdp;
        }
    }
}
