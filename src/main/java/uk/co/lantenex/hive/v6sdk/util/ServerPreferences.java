package uk.co.lantenex.hive.v6sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import uk.co.lantenex.hive.v6sdk.ApiEndpoints;

/**
 * The signed in user's server settings: the platform the account lives on, the OAuth session and the
 * credentials it is renewed with. Kept in shared preferences so every controller reads the same values.
 */
public class ServerPreferences {

    private static final String PREFS_NAME = "v6sdk_server_prefs";
    private static final String KEY_BASE_URL = "base_url";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_ACCESS_TOKEN_EXPIRY = "access_token_expiry";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_JWT_TOKEN = "jwt_token";

    /** The preferences of the app's context (looked up on every use: the context is the running app's). */
    private static SharedPreferences preferences() {
        return ApiEndpoints.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The v6 API of the platform the user's account is on. */
    public String getBaseUrl() {
        // Until a base url is saved, the primary API url is used.
        return preferences().getString(KEY_BASE_URL, ApiEndpoints.getPrimaryApiUrl());
    }

    public void setBaseUrl(String baseUrl) {
        // apply() writes to disk in the background; readers in this process see the new value at
        // once.
        preferences().edit().putString(KEY_BASE_URL, baseUrl).apply();
    }

    /** The v6.5 API. */
    public String getApiUrl() {
        // Not stored: always comes from ApiEndpoints.
        return ApiEndpoints.getBeekeeperUrl();
    }

    public String getDomain() {
        return ApiEndpoints.getDomain();
    }

    public String getAccessToken() {
        // The string getters give an empty string, not null, when nothing is saved.
        return preferences().getString(KEY_ACCESS_TOKEN, "");
    }

    public void setAccessToken(String accessToken) {
        preferences().edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    public long getAccessTokenExpiry() {
        // 0 when unset, so any comparison with the current time finds it already past.
        return preferences().getLong(KEY_ACCESS_TOKEN_EXPIRY, 0L);
    }

    public void setAccessTokenExpiry(long accessTokenExpiry) {
        preferences().edit().putLong(KEY_ACCESS_TOKEN_EXPIRY, accessTokenExpiry).apply();
    }

    public String getRefreshToken() {
        return preferences().getString(KEY_REFRESH_TOKEN, "");
    }

    public void setRefreshToken(String refreshToken) {
        preferences().edit().putString(KEY_REFRESH_TOKEN, refreshToken).apply();
    }

    public String getUsername() {
        return preferences().getString(KEY_USERNAME, "");
    }

    public String getPassword() {
        return preferences().getString(KEY_PASSWORD, "");
    }

    public void setCredentials(String username, String password) {
        // Both go in one edit, so they are stored together.
        preferences().edit().putString(KEY_USERNAME, username).putString(KEY_PASSWORD, password).apply();
    }

    public String getJwtToken() {
        return preferences().getString(KEY_JWT_TOKEN, "");
    }

    /** The token the camera services accept when no camera token was issued: the OAuth access token. */
    public String getDefaultJwtToken() {
        return getAccessToken();
    }

    /** Forgets the session and the credentials; the platform setting stays. */
    public void clear() {
        // One edit removes every session key together; the base url is not among them.
        preferences().edit()
                .remove(KEY_ACCESS_TOKEN)
                .remove(KEY_ACCESS_TOKEN_EXPIRY)
                .remove(KEY_REFRESH_TOKEN)
                .remove(KEY_USERNAME)
                .remove(KEY_PASSWORD)
                .remove(KEY_JWT_TOKEN)
                .apply();
    }
}
