/*
 * Sends user account requests to the users endpoint through the shared RequestDispatcher, and
 * results reach the caller's ResponseCallback. updateUser is the single PUT path. The pin, alert
 * and password helpers each wrap one partly filled User in a new UserEntity and pass it to
 * updateUser. URLs use the ServerPreferences base URL read when each request is built.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import uk.co.lantenex.hive.v6sdk.network.RequestDispatcher;
import uk.co.lantenex.hive.v6sdk.network.RequestBuilder;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

public class UserController {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static UserController instance;

    public static UserController getInstance() {
        if( instance == null )
            instance = new UserController();
        return instance;
    }

    private UserController() {}

    private final ServerPreferences mServerPrefs = new ServerPreferences();

    /**
     * Gets the users
     */
    public void getUsers(final ResponseCallback<UserEntity> callback) {
        // GET to the base URL followed by "users/"; a base of B gives B + "users/".
        RequestBuilder builder = new RequestBuilder()
                .get()
                .url(mServerPrefs.getBaseUrl() + "users/")
                .callback(callback);

        RequestDispatcher.getInstance().dispatch(builder.build());
    }

    /**
     * Updates a user
     */
    public void updateUser(String id, UserEntity entity, final ResponseCallback<UserEntity> callback) {
        // The id is appended directly after "users/", so id 42 targets base + "users/42", and the
        // entity is sent as the request body.
        RequestBuilder builder = new RequestBuilder()
                .put()
                .url(mServerPrefs.getBaseUrl() + "users/" + id)
                .body(entity)
                .callback(callback);
        RequestDispatcher.getInstance().dispatch(builder.build());
    }

    /**
     * Updates PIN for a user
     */
    public void updateUserPin(String id, String pin, final ResponseCallback<UserEntity> callback) {
        // Only the pin is set on the new User, which is added to the fresh entity's users list
        // before the PUT.
        UserEntity entity = new UserEntity();
        UserEntity.User user = new UserEntity.User();
        user.setPin(pin);
        entity.getUsers().add(user);

        getInstance().updateUser(id, entity, callback);
    }

    /**
     * Updates System Alerts for a user
     */
    public void updateUserSystemAlerts(String id, UserEntity.SystemAlerts systemAlerts, final ResponseCallback<UserEntity> callback) {
        UserEntity entity = new UserEntity();
        UserEntity.User user = new UserEntity.User();
        user.setAlertSettings(systemAlerts);
        entity.getUsers().add(user);

        getInstance().updateUser(id, entity, callback);
    }

    /**
     * Updates user's password
     */
    public void updateUserPassword(String id, String oldPw, String newPw, final ResponseCallback<UserEntity> callback) {
        // The old and new passwords travel in the same User, so both reach the server in one
        // update.
        UserEntity entity = new UserEntity();
        UserEntity.User user = new UserEntity.User();
        user.setOldPassword(oldPw);
        user.setPassword(newPw);

        entity.getUsers().add(user);

        getInstance().updateUser(id, entity, callback);
    }
}
