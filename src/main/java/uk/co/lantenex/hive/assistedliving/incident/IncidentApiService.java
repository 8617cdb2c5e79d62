/*
 * Retrofit calls for the incident log: a GET that returns every incident as one list, and a POST
 * that dismisses one incident by its id, with no body returned.
 */
package uk.co.lantenex.hive.assistedliving.incident;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The platform's incident log of an assisted living account.
 */
public interface IncidentApiService {

    @GET("assisted-living/incidents")
    Single<List<Incident>> getIncidents();

    @POST("assisted-living/incidents/{id}/dismiss")
    Completable dismiss(@Path("id") String incidentId);
}
