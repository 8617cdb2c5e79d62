package uk.co.lantenex.hive.session;

/**
 * A screen that names itself to the user's session tracking.
 */
public interface SessionProvider {

    /**
     * The name this screen is tracked under in the session.
     */
    String getScreenName();
}
