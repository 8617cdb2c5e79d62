package uk.co.lantenex.hive.ui.dashboard;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Runs a quick action (an action without a trigger) on the platform, as tapping its dashboard circle asks.
 */
public interface QuickActionApiService {

    /**
     * The rule id goes into the path; the reply has no body, only a status.
     */
    @POST("rules/{ruleId}/quick-action")
    Single<Response<Void>> triggerQuickAction(@Path("ruleId") String ruleId);
}
