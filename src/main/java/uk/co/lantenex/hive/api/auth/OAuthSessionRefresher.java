/*
 * Turns calls to the token endpoint into V6Session objects for OAuthController. Both refresh
 * overloads send a grant type through the Retrofit service, and toSession then shapes the result.
 * In toSession, an IOException becomes a RuntimeException wrapping a NetworkException. An
 * unsuccessful or empty response becomes a RuntimeException wrapping an ApiErrorException with the
 * HTTP code and the server's message. A good response becomes a session with an absolute expiry
 * time, and all outcomes are delivered on the Android main thread.
 */
package uk.co.lantenex.hive.api.auth;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.lantenex.hive.api.errors.ApiErrorException;
import uk.co.lantenex.hive.api.errors.NetworkException;
import uk.co.lantenex.hive.ui.login.OAuthLoginApiService;
import uk.co.lantenex.hive.v65sdk.controllers.OAuthController;
import uk.co.lantenex.hive.v6sdk.ApiEndpoints;
import uk.co.lantenex.hive.v6sdk.objects.OAuthResponseEntity;

/**
 * Gets a new OAuth session from the token endpoint, with the user's credentials or a refresh token.
 * A refused request fails with an {@link ApiErrorException} cause, an unanswered one with a {@link NetworkException}.
 */
public class OAuthSessionRefresher implements OAuthController.SessionRefresher {

    /**
     * The OAuth 2.0 grant_type values for the password grant and the refresh-token grant.
     */
    private static final String GRANT_TYPE_PASSWORD = "password";
    private static final String GRANT_TYPE_REFRESH_TOKEN = "refresh_token";

    private final OAuthLoginApiService mApiService;

    public OAuthSessionRefresher(OAuthLoginApiService apiService) {
        mApiService = apiService;
    }

    /** A refresher talking to the auth server of the current endpoint setting. */
    public static OAuthSessionRefresher create() {
        // The service is built from the endpoint settings read at this moment, so a later endpoint
        // change needs a new refresher. createAsync has Retrofit enqueue calls on the HTTP
        // client's own threads rather than blocking the subscriber.
        OAuthLoginApiService apiService = new Retrofit.Builder()
                .baseUrl(ApiEndpoints.getAuthUrl())
                .client(ApiEndpoints.getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .build()
                .create(OAuthLoginApiService.class);
        return new OAuthSessionRefresher(apiService);
    }

    @Override
    public Single<OAuthController.V6Session> refresh(String refreshToken) {
        return toSession(mApiService.refresh(GRANT_TYPE_REFRESH_TOKEN, refreshToken));
    }

    @Override
    public Single<OAuthController.V6Session> refresh(String userName, String password) {
        return toSession(mApiService.refresh(GRANT_TYPE_PASSWORD, userName, password));
    }

    private Single<OAuthController.V6Session> toSession(Single<Response<OAuthResponseEntity>> call) {
        return call
                .onErrorResumeNext(throwable -> Single.error(throwable instanceof IOException
                        ? new RuntimeException("Session refresh failed", new NetworkException(throwable))
                        : throwable))
                .map(response -> {
                    // isSuccessful means an HTTP 2xx code; a 2xx with no body is still treated as
                    // refused.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new RuntimeException("Session refresh refused",
                                new ApiErrorException(String.valueOf(response.code()), errorMessage(response)));
                    }
                    OAuthResponseEntity entity = response.body();
                    // expiresIn is in seconds; for example, 3600 gives now plus 3,600,000 ms, and
                    // 1000L keeps the product a long.
                    long expiry = System.currentTimeMillis() + entity.getExpiresIn() * 1000L;
                    return new OAuthController.V6Session(entity.getAccessToken(), expiry, entity.getRefreshToken());
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static String errorMessage(Response<?> response) {
        try {
            String body = response.errorBody() != null ? response.errorBody().string() : "";
            // For a body such as {"error_description":"Bad credentials"}, the result is "Bad
            // credentials". A JSON body without that key is returned raw.
            JsonObject error = new Gson().fromJson(body, JsonObject.class);
            if (error != null && error.has("error_description")) {
                return error.get("error_description").getAsString();
            }
            return body;
        } catch (IOException | RuntimeException e) {
            return response.message();
        }
    }
}
