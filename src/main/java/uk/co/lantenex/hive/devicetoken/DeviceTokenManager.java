package uk.co.lantenex.hive.devicetoken;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import model.V6Model;

import uk.co.lantenex.hive.HiveApplication;
import uk.co.lantenex.hive.model.PushNotificationsModel;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.DeviceTokenController;
import uk.co.lantenex.hive.v6sdk.objects.DeviceTokenResponseEntity;

/**
 * Keeps this device's push token registered with the Hive cloud for the signed-in user.
 * While a new token is being fetched ({@link #requestRegistration()}), incoming pushes are not processed.
 */
@Singleton
public class DeviceTokenManager {

    private static final String TAG = "DeviceTokenManager";

    /**
     * Every construction overwrites this, so getInstance returns the last one built, whether by
     * injection or lazily.
     */
    private static DeviceTokenManager instance;

    private final Context context;
    /**
     * This is set while a new token is awaited. registerToken clears it whatever token arrives.
     */
    private boolean registrationRequested;

    @Inject
    public DeviceTokenManager(Context context) {
        this.context = context;
        instance = this;
    }

    public static synchronized DeviceTokenManager getInstance() {
        if (instance == null) {
            instance = new DeviceTokenManager(HiveApplication.getAppContext());
        }
        return instance;
    }

    public void requestRegistration() {
        registrationRequested = true;
    }

    public boolean isRegistrationRequested() {
        return registrationRequested;
    }

    /**
     * Stores the token a push service handed out and registers it; a null token unregisters the device.
     */
    public void registerToken(String token, String tokenType) {
        // The flag is cleared first, so even a null token ends the wait.
        registrationRequested = false;
        PushNotificationsModel.getInstance().setToken(token, tokenType);
        if (token == null) {
            DeviceTokenResponseEntity registered = V6Model.getInstance().getDeviceTokenEntity();
            // Only a token the cloud has on record is deleted. With none, unregistering just
            // forgets the local token.
            if (registered != null) {
                DeviceTokenController.getInstance().deleteToken(registered.getDeviceToken().getId());
                DeviceTokenController.getInstance().reset();
            }
        } else {
            register();
        }
    }

    /** Registers the stored token unless the cloud already has it. */
    public void refreshToken() {
        DeviceTokenResponseEntity registered = V6Model.getInstance().getDeviceTokenEntity();
        String token = PushNotificationsModel.getInstance().getToken();
        // A cloud record with a different token, or no record at all, leads to register. register
        // itself does nothing without a token or a valid user.
        if (registered == null || !registered.getDeviceToken().getToken().equals(token)) {
            register();
        }
    }

    /** Sends the stored token to the cloud for the signed-in user. */
    public void register() {
        // This initialises the model on first use, so registering works before anything else has
        // set it up.
        if (PushNotificationsModel.getInstance() == null) {
            PushNotificationsModel.initialise(context);
        }
        PushNotificationsModel notifications = PushNotificationsModel.getInstance();
        // Without a token or a valid signed-in user, nothing is sent and the call returns quietly.
        if (notifications.getToken() == null || !V6Model.getInstance().isUserEntityValid()) {
            Logger.debug(TAG, "Nothing to register");
            return;
        }
        DeviceTokenController.getInstance().submitToken(notifications.getToken(), notifications.getTokenType(),
                context.getPackageName());
    }
}
