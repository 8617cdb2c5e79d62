package uk.co.lantenex.hive.servicealert.disruptionalert.api;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.Response;

import uk.co.lantenex.hive.servicealert.disruptionalert.ServiceAlert;

/**
 * Api Service to retrieve Service Alerts.
 */

public interface ServiceAlertApiService {

    /**
     * Get the service alert configuration for a supplied country code.
     *
     * @param countryCode The country code
     * @return Single emitting an object containing the {@link ServiceAlert} definition.
     */
    @GET("{country}")
    Single<Response<ServiceAlert>> getServiceAlert(@Path("country") String countryCode);
}
