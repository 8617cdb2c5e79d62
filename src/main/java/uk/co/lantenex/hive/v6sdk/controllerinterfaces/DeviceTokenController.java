/*
 * Registers and removes a device's push-notification token on the server, and clears the local
 * copy. A single instance, created on first use, builds each URL from the ServerPreferences base
 * URL and hands a RequestBuilder request to the shared RequestDispatcher. Results come back only
 * through an anonymous ResponseCallback. A successful submit stores the server's reply in the
 * V6Model singleton and saves it, and reset clears that same field. Deletion only logs its
 * outcome.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import model.V6Model;

import uk.co.lantenex.hive.v6sdk.network.ApiResponse;
import uk.co.lantenex.hive.v6sdk.network.RequestBuilder;
import uk.co.lantenex.hive.v6sdk.network.RequestDispatcher;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.DeviceTokenEntity;
import uk.co.lantenex.hive.v6sdk.objects.DeviceTokenResponseEntity;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

/**
 * Controller class to makes requests to device tokens end point
 */
public class DeviceTokenController {

    private static final String TAG = DeviceTokenController.class.getSimpleName();

    /**
     * Set by the first getInstance call and then reused, so every caller shares one controller and
     * its ServerPreferences.
     */
    private static DeviceTokenController sInstance;

    private final ServerPreferences mServerPrefs = new ServerPreferences();

    /**
     * Private, so instances come only from getInstance.
     */
    private DeviceTokenController() {

    }

    public static DeviceTokenController getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceTokenController();
        }
        return sInstance;
    }

    /**
     * Submits a token for push notifications
     *
     * @param token device token
     */
    public void submitToken(final String token, String appId, String sdkVersion) {
        // The path is appended with no separator added, so the base URL must end in its own slash.
        String url = mServerPrefs.getBaseUrl() + "deviceTokens/";

        DeviceTokenEntity deviceTokenEntity = new DeviceTokenEntity();

        // The request body is a list wrapper holding exactly one DeviceToken. The three arguments
        // go, in order, to token, tokenType and appName.
        DeviceTokenEntity.DeviceToken deviceToken = new DeviceTokenEntity.DeviceToken();
        deviceToken.setToken(token);
        deviceToken.setTokenType(appId);
        deviceToken.setAppName(sdkVersion);

        // Relies on a new DeviceTokenEntity having a list that can be added to.
        deviceTokenEntity.getDeviceTokens().add(deviceToken);

        ResponseCallback<DeviceTokenResponseEntity> callback = new ResponseCallback<DeviceTokenResponseEntity>(DeviceTokenResponseEntity.class) {

            @Override
            public void onSuccess(DeviceTokenResponseEntity response) {
                AnalyticsLogger.info(TAG, "notifications: DeviceTokenController success submitting token: " + response.getDeviceToken().getToken());
                AnalyticsLogger.info(TAG, "notifications: token = " + token);

                // The model is set before saving so that the save writes the server's copy. reset
                // later clears it.
                V6Model.getInstance().setDeviceTokenEntity(response);
                V6Model.getInstance().save();
            }

            @Override
            public void onFailure(String url, String responseBody) {
                AnalyticsLogger.error(TAG, "notifications: DeviceTokenController failed to submit token: " + url);
                AnalyticsLogger.error(TAG, "notifications: token = " + token);
            }
        };

        // The request carries the entity as its POST body. The result reaches this class only
        // through the callback.
        RequestBuilder builder = new RequestBuilder().post().url(url).body(deviceTokenEntity).callback(callback);
        RequestDispatcher.getInstance().dispatch(builder.build());
    }

    /**
     * tokenId is concatenated into the path as is, so a null id produces a path ending in "null".
     */
    public void deleteToken(final String tokenId) {
        ResponseCallback<ApiResponse> callback = new ResponseCallback<ApiResponse>(ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                AnalyticsLogger.info(TAG, "notifications: success deleting token " + tokenId);
            }

            @Override
            public void onFailure(String url, String responseBody) {
                AnalyticsLogger.error(TAG, "notifications: failed delete token " + tokenId + ", code: " + url + ", body: " + responseBody);
            }
        };

        String url = mServerPrefs.getBaseUrl() + "deviceTokens/" + tokenId;

        RequestBuilder builder = new RequestBuilder().delete().url(url).callback(callback);
        RequestDispatcher.getInstance().dispatch(builder.build());
    }

    /**
     * Clears and saves only local state. No request is sent, so the server registration is
     * untouched.
     */
    public void reset() {
        V6Model.getInstance().setDeviceTokenEntity(null);
        V6Model.getInstance().save();
    }
}
