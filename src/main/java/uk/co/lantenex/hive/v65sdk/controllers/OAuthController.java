/*
 * Makes sure an OAuth access token is usable before a request goes out, reporting the result
 * through OAuthAccessTokenReadyCallback. A stored token that is not empty and not past its expiry
 * is accepted at once; otherwise a new session is fetched through SessionRefresher, using the
 * refresh token if one is stored and the stored username and password if not. On success the new
 * access token, expiry and refresh token are written to ServerPreferences; on failure the
 * preferences are cleared and an error code and message are passed on.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import android.annotation.SuppressLint;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import uk.co.lantenex.hive.api.errors.ApiErrorException;
import uk.co.lantenex.hive.api.errors.NetworkException;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

public class OAuthController {
    private static final String TAG = OAuthController.class.getSimpleName();

    private final ServerPreferences mServerPrefs;

    private final SessionRefresher mSessionRefresher;

    public OAuthController(ServerPreferences serverPrefs, SessionRefresher sessionRefresher) {
        mServerPrefs = serverPrefs;
        mSessionRefresher = sessionRefresher;
    }

    /**
     * Expiry is compared with System.currentTimeMillis, so it is held as epoch milliseconds; a
     * token whose expiry equals the current time still counts as valid.
     */
    public void ensureValidOAuthAccessToken(final OAuthAccessTokenReadyCallback callback) {
        boolean hasAnAccessToken = !mServerPrefs.getAccessToken().isEmpty();
        boolean hasExpired = System.currentTimeMillis() > mServerPrefs.getAccessTokenExpiry();

        // Integer division of the remaining milliseconds gives whole minutes: 150000 ms logs 2,
        // and an already expired token logs zero or a negative number.
        AnalyticsLogger.debug(TAG, "oauth token expires in minutes: " +
                (mServerPrefs.getAccessTokenExpiry() - System.currentTimeMillis()) / 60000);

        if (hasAnAccessToken && !hasExpired) {
            callback.onAuthAccessTokenReadySuccess();
        } else {
            AnalyticsLogger.debug(TAG, "oauth access token expired");

            // Get an access token sorted first using either a refresh token or a grant type password.
            if (mServerPrefs.getRefreshToken().isEmpty()) {
                AnalyticsLogger.debug(TAG, "oauth, grant_type = password");
                refreshUsingCredentials(callback);

            } else {
                AnalyticsLogger.debug(TAG, "oauth, grant_type = refresh_token");
                refreshUsingToken(callback);

            }
        }
    }

    @SuppressWarnings("CheckResult")
    @SuppressLint("CheckResult")
    private void refreshUsingToken(final OAuthAccessTokenReadyCallback callback) {
        // The Disposable returned by subscribe is not kept, which the two CheckResult suppressions
        // acknowledge; the result arrives only through the two handlers.
        mSessionRefresher.refresh(mServerPrefs.getRefreshToken())
                .subscribe((Consumer<V6Session>) v6Session -> this.handleRefreshSuccess(v6Session, callback),
                        (Consumer<Throwable>) throwable -> this.handleRefreshError(throwable, callback));
    }

    @SuppressWarnings("CheckResult")
    @SuppressLint("CheckResult")
    private void refreshUsingCredentials(final OAuthAccessTokenReadyCallback callback) {
        mSessionRefresher.refresh(mServerPrefs.getUsername(), mServerPrefs.getPassword())
                .subscribe((Consumer<V6Session>) v6Session -> this.handleRefreshSuccess(v6Session, callback),
                        (Consumer<Throwable>) throwable -> this.handleRefreshError(throwable, callback));
    }

    /**
     * The three session values are stored before the callback runs, so code called from the
     * callback already sees the new token.
     */
    private void handleRefreshSuccess(V6Session v6Session, OAuthAccessTokenReadyCallback callback) {
        AnalyticsLogger.info(TAG, "Session restored!");
        mServerPrefs.setAccessToken(v6Session.mAccessToken);
        mServerPrefs.setAccessTokenExpiry(v6Session.mAccessTokenExpiry);
        mServerPrefs.setRefreshToken(v6Session.mRefreshToken);

        callback.onAuthAccessTokenReadySuccess();
    }

    private void handleRefreshError(Throwable throwable, OAuthAccessTokenReadyCallback callback) {

        AnalyticsLogger.info(TAG, "Could not restore session!!");
        // Clearing the preferences also removes the stored refresh token and credentials, so the
        // next call takes the password path with whatever is stored after the clear.
        mServerPrefs.clear();

        String errorCode = "";
        String errorMessage = "";

        // The cause is examined, not the throwable itself; if the cause is neither exception type,
        // both strings stay empty.
        if (throwable.getCause() instanceof ApiErrorException) {
            errorCode = ((ApiErrorException) throwable.getCause()).getErrorCode();
            errorMessage = ((ApiErrorException) throwable.getCause()).getErrorMessage();
        } else if (throwable.getCause() instanceof NetworkException) {
            // For a NetworkException the exception message is used as the error code.
            errorCode = ((NetworkException) throwable.getCause()).getMessage();
            errorMessage = ((NetworkException) throwable.getCause()).getErrorMessage();
        }

        callback.onAuthAccessTokenReadyFailure(errorCode, errorMessage);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public static final class V6Session {
        private final String mAccessToken;
        private final long mAccessTokenExpiry;
        private final String mRefreshToken;

        public V6Session(String accessToken, long accessTokenExpiry, String refreshToken) {
            mAccessToken = accessToken;
            mAccessTokenExpiry = accessTokenExpiry;
            mRefreshToken = refreshToken;
        }
    }

    public interface OAuthAccessTokenReadyCallback {
        void onAuthAccessTokenReadySuccess();

        void onAuthAccessTokenReadyFailure(String errorCode, String errorMessage);
    }

    /**
     * One overload exchanges a refresh token and the other exchanges a username and password; both
     * produce a Single that yields one session or an error.
     */
    public interface SessionRefresher {
        Single<V6Session> refresh(String refreshToken);

        Single<V6Session> refresh(String userName, String password);
    }
}
