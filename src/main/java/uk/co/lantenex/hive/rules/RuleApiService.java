package uk.co.lantenex.hive.rules;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.Response;

import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;

/**
 * Api service methods to manage the Rules.
 */
public interface RuleApiService {

    /**
     * Gets the rules.
     *
     * @return the rule entities.
     */
    @GET("rules/")
    Single<Response<RuleEntity>> getRules();

    /**
     * Creates a rule for the provided rule entity.
     * @param ruleEntity the rule entity to create.
     * @return empty body.
     */
    @POST("rules/")
    Completable create(@Body RuleEntity ruleEntity);

    /**
     * Update a rule.
     *
     * @param id the rule entity id.
     * @param ruleEntity the updated rule entity.
     * @return empty body.
     */
    @PUT("rules/{id}")
    Completable update(@Path("id") String id, @Body RuleEntity ruleEntity);

    /**
     * Delete a rule.
     *
     * @param id the rule entity id.
     * @return empty body.
     */
    @DELETE("rules/{id}")
    Completable delete(@Path("id") String id);
}
