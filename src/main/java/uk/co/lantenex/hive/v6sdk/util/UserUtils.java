package uk.co.lantenex.hive.v6sdk.util;

import javax.inject.Inject;

import uk.co.lantenex.hive.session.UserSessionManager;

/**
 * The signed-in user, as the widgets' setup screens ask about it.
 */
public class UserUtils {

    @Inject
    public UserUtils() {
    }

    public boolean isLoggedIn() {
        return UserSessionManager.getInstance().isLoggedIn();
    }

    /** @return true if a signed-in user with a known account id may control the home */
    public boolean isPermitted() {
        // Being logged in is not enough: a session whose user id is still null does not count as
        // permitted.
        return isLoggedIn() && UserSessionManager.getInstance().getUserId() != null;
    }
}
