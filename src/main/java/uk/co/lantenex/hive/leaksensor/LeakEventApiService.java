package uk.co.lantenex.hive.leaksensor;

import io.reactivex.Single;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LeakEventApiService {

    /**
     * The result is wrapped in Response, so a non-2xx reply still succeeds and callers must check
     * the HTTP status themselves.
     */
    @GET("events")
    Single<Response<LeakEventsResponse>> getEvents(
            @Query("source") String leakSensorIdentifier,
            @Query("fromTime") long fromTimestamp,
            @Query("toTime") long toTimestamp,
            @Query("limit") int limit);

    /** The leak sensor's events, newest first. */
    class LeakEventsResponse {
        public java.util.List<LeakEvent> events;
    }

    /** One event: what happened (e.g. a large or small flow) and when. */
    class LeakEvent {
        public String type;
        public long timestamp;
    }
}
