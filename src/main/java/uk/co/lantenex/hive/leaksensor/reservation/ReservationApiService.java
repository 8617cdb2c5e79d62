/*
 * Looks up a node reservation by hardware identifier and returns the node entity in a Single that
 * wraps the full HTTP Response.
 */
package uk.co.lantenex.hive.leaksensor.reservation;

import io.reactivex.Single;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

public interface ReservationApiService {

    @GET("nodes/reservation")
    Single<Response<NodeEntity>> getReservation(@Query("hardwareIdentifier") String hardwareIdentifier);
}
