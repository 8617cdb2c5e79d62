package uk.co.lantenex.hive.utils;

import uk.co.lantenex.hive.session.UserSessionManager;

/**
 * Whether a user is signed in to the app, for the screens that start outside it (widget configuration).
 */
public final class LoginStateManager {

    private static final LoginStateManager INSTANCE = new LoginStateManager();

    private LoginStateManager() {
    }

    public static LoginStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedOut() {
        // Holds no state: it asks the session manager each time, so it follows sign-ins and
        // sign-outs.
        return !UserSessionManager.getInstance().isLoggedIn();
    }
}
