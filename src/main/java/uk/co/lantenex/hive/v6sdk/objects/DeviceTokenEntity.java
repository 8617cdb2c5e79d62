/*
 * Holds the device tokens resource as a list of DeviceToken entries, each with an id, the token,
 * its type and the app name, all exposed to Gson.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The device tokens resource: the push notification tokens of the user's phones.
 */
public class DeviceTokenEntity extends BaseAPIEntity {

    /**
     * Starts empty and has no setter, so a new entity sends no tokens until something is added to
     * the returned list.
     */
    @Expose
    private List<DeviceToken> deviceTokens = new ArrayList<>();

    public List<DeviceToken> getDeviceTokens() {
        return deviceTokens;
    }

    /**
     * Has no setter for the id and no getters for tokenType or appName, so a caller fills in a
     * token to send but reads back only the id and token.
     */
    public static class DeviceToken implements DomainObject {
        @Expose
        private String id;
        @Expose
        private String token;
        @Expose
        private String tokenType;
        @Expose
        private String appName;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setTokenType(String tokenType) {
            this.tokenType = tokenType;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }
    }
}
