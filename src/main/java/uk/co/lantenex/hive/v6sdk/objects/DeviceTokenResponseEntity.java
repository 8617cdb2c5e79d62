package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The platform's answer to a submitted device token: the token as registered, with its id.
 */
public class DeviceTokenResponseEntity extends BaseAPIEntity {

    @Expose
    private List<DeviceTokenEntity.DeviceToken> deviceTokens;

    /**
     * Null when the answer holds no tokens; any tokens after the first are ignored.
     */
    public DeviceTokenEntity.DeviceToken getDeviceToken() {
        return deviceTokens == null || deviceTokens.isEmpty() ? null : deviceTokens.get(0);
    }
}
