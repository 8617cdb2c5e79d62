package uk.co.lantenex.hive.leaksensor;

import d.b.y;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LeakEventApiService {

    @GET("events")
    y<Response<LeakEventsResponse>> getEvents(
            @Query("source") String leakSensorIdentifier,
            @Query("fromTime") long fromTimestamp,
            @Query("toTime") long toTimestamp,
            @Query("limit") int limit);
}
