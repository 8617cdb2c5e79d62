package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The token response of the OAuth server.
 */
public class OAuthResponseEntity {

    /**
     * SerializedName maps the server's snake_case keys to these fields.
     */
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * A primitive, so 0 when the response has no expires_in; 3600 means one hour.
     */
    @Expose
    @SerializedName("expires_in")
    private long expiresIn;

    @Expose
    @SerializedName("token_type")
    private String tokenType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /** @return the lifetime of the access token in seconds */
    public long getExpiresIn() {
        return expiresIn;
    }
}
