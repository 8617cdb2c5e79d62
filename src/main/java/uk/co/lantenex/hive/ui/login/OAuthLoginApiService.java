/*
 * Declares Retrofit calls that POST form-encoded fields to a token endpoint and return a Single of
 * the raw Response, so callers get the HTTP status along with the parsed OAuthResponseEntity.
 */
package uk.co.lantenex.hive.ui.login;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Response;

import uk.co.lantenex.hive.v6sdk.objects.OAuthResponseEntity;

public interface OAuthLoginApiService {
    /**
     * Fixes grant_type=password in the query string, so only the credentials and redirect URI vary
     * per call.
     */
    @FormUrlEncoded
    @POST("token?grant_type=password")
    Single<Response<OAuthResponseEntity>> login(@Field("username") String username, @Field("password") String password,
                                    @Query("redirect_uri") String redirectUri);

    @FormUrlEncoded
    @POST("token")
    Single<Response<OAuthResponseEntity>> refresh(@Field("grant_type") String grantType, @Field("username") String
            username, @Field("password") String password);

    /**
     * Same endpoint as the overload above, chosen by argument count; it sends a refresh_token
     * field instead of credentials.
     */
    @FormUrlEncoded
    @POST("token")
    Single<Response<OAuthResponseEntity>> refresh(@Field("grant_type") String grantType, @Field("refresh_token")
            String refreshToken);
}
