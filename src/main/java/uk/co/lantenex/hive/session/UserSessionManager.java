package uk.co.lantenex.hive.session;

import java.util.List;

import javax.inject.Inject;

import model.V6Model;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

/**
 * The signed-in user's session: whether a user is signed in, who it is, and the credentials kept for signing in
 * again.
 */
public class UserSessionManager {

    /**
     * getInstance() keeps its own object, apart from injected ones. All of them read the same
     * V6Model.
     */
    private static UserSessionManager instance;

    @Inject
    public UserSessionManager() {
    }

    public static synchronized UserSessionManager getInstance() {
        if (instance == null) {
            instance = new UserSessionManager();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return V6Model.getInstance().isUserEntityValid();
    }

    /**
     * @return the id of the signed-in user, or {@code null} when nobody is signed in
     */
    public String getUserId() {
        UserEntity userEntity = V6Model.getInstance().getUserEntity();
        if (userEntity == null) {
            return null;
        }
        List<UserEntity.User> users = userEntity.getUsers();
        // The first user of the entity is the signed-in one. A null or empty list gives null.
        return users == null || users.isEmpty() ? null : users.get(0).getId();
    }

    /**
     * Keeps the new password the user set with the stored user name, for signing in again.
     */
    public void updatePassword(String newPassword) {
        ServerPreferences preferences = new ServerPreferences();
        // The stored user name is kept as it is; only the password changes.
        preferences.setCredentials(preferences.getUsername(), newPassword);
    }
}
