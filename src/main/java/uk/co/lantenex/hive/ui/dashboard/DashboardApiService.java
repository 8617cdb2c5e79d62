/*
 * Retrofit interface that reads and writes a user's dashboard config at
 * user/{userId}/attributes/dashboard-config. The POST sends the config as the request body. Both
 * calls return a Single of the full Response, so callers can check the HTTP status as well as the
 * body.
 */
package uk.co.lantenex.hive.ui.dashboard;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Path;

import uk.co.lantenex.hive.api.beekeeper.clients.attributes.model.DashboardConfig;
import uk.co.lantenex.hive.api.beekeeper.clients.attributes.response.DashboardConfigSaveResult;

public interface DashboardApiService {

    @POST("user/{userId}/attributes/dashboard-config")
    Single<retrofit2.Response<DashboardConfigSaveResult>> postDashboardConfig(@Path("userId") String userId, @retrofit2.http.Body DashboardConfig dashboardConfig);

    @retrofit2.http.GET("user/{userId}/attributes/dashboard-config")
    Single<retrofit2.Response<DashboardConfig>> getDashboardConfig(@Path("userId") String userId);

}
