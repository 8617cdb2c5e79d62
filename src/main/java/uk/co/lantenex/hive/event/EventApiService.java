package uk.co.lantenex.hive.event;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Service specifics for events API end point.
 */
public interface EventApiService {
    /**
     * Gets the events for the given source.
     *
     * @param source the source of the events to be retrieved
     * @return the events response
     */
    @GET("events/")
    Single<Response<Event>> getEvents(@Query("source") String source);
}
