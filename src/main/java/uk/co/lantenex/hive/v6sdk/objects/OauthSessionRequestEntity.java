/*
 * Builds the form parameters of an OAuth token request: either the password grant with a username
 * and password, or the refresh-token grant with a refresh token.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import java.util.HashMap;
import java.util.Map;

public class OauthSessionRequestEntity {
    private final Map<String, String> parameters = new HashMap<>();

    public OauthSessionRequestEntity(String username, String password) {
        parameters.put("grant_type","password");
        parameters.put("username", username);
        parameters.put("password", password);
    }

    public OauthSessionRequestEntity(String refreshToken) {
        parameters.put("grant_type","refresh_token");
        parameters.put("refresh_token", refreshToken);
    }

    /**
     * Returns the held map itself, not a copy.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }
}
