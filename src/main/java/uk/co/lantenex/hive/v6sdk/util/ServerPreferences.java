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

    private final SharedPreferences mPreferences;

    public ServerPreferences() {
        mPreferences = ApiEndpoints.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The v6 API of the platform the user's account is on. */
    public String getBaseUrl() {
        return mPreferences.getString(KEY_BASE_URL, ApiEndpoints.getPrimaryApiUrl());
    }

    public void setBaseUrl(String baseUrl) {
        mPreferences.edit().putString(KEY_BASE_URL, baseUrl).apply();
    }

    /** The v6.5 API. */
    public String getApiUrl() {
        return ApiEndpoints.getBeekeeperUrl();
    }

    public String getDomain() {
        return ApiEndpoints.getDomain();
    }

    public String getAccessToken() {
        return mPreferences.getString(KEY_ACCESS_TOKEN, "");
    }

    public void setAccessToken(String accessToken) {
        mPreferences.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    public long getAccessTokenExpiry() {
        return mPreferences.getLong(KEY_ACCESS_TOKEN_EXPIRY, 0L);
    }

    public void setAccessTokenExpiry(long accessTokenExpiry) {
        mPreferences.edit().putLong(KEY_ACCESS_TOKEN_EXPIRY, accessTokenExpiry).apply();
    }

    public String getRefreshToken() {
        return mPreferences.getString(KEY_REFRESH_TOKEN, "");
    }

    public void setRefreshToken(String refreshToken) {
        mPreferences.edit().putString(KEY_REFRESH_TOKEN, refreshToken).apply();
    }

    public String getUsername() {
        return mPreferences.getString(KEY_USERNAME, "");
    }

    public String getPassword() {
        return mPreferences.getString(KEY_PASSWORD, "");
    }

    public void setCredentials(String username, String password) {
        mPreferences.edit().putString(KEY_USERNAME, username).putString(KEY_PASSWORD, password).apply();
    }

    public String getJwtToken() {
        return mPreferences.getString(KEY_JWT_TOKEN, "");
    }

    /** The token the camera services accept when no camera token was issued: the OAuth access token. */
    public String getDefaultJwtToken() {
        return getAccessToken();
    }

    /** Forgets the session and the credentials; the platform setting stays. */
    public void clear() {
        mPreferences.edit()
                .remove(KEY_ACCESS_TOKEN)
                .remove(KEY_ACCESS_TOKEN_EXPIRY)
                .remove(KEY_REFRESH_TOKEN)
                .remove(KEY_USERNAME)
                .remove(KEY_PASSWORD)
                .remove(KEY_JWT_TOKEN)
                .apply();
    }
}
