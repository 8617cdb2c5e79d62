package uk.co.lantenex.hive.v6sdk.network;

import uk.co.lantenex.hive.api.auth.OAuthSessionRefresher;
import uk.co.lantenex.hive.v65sdk.controllers.OAuthController;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

/**
 * Sends the controllers' requests once the user's session is valid, renewing it first when it has run out.
 * Requests built without a session ({@link RequestBuilder#withDefaults()}) go out at once.
 */
public class RequestDispatcher {

    private static RequestDispatcher sInstance;

    private final CallbackHttpClient mHttpClient;
    private OAuthController mOAuthController;

    RequestDispatcher(CallbackHttpClient httpClient) {
        mHttpClient = httpClient;
    }

    public static synchronized RequestDispatcher getInstance() {
        if (sInstance == null) {
            sInstance = new RequestDispatcher(CallbackHttpClient.getInstance());
        }
        return sInstance;
    }

    public void dispatch(final ApiRequest request) {
        if (request.isAnonymous()) {
            mHttpClient.send(request);
            return;
        }
        getOAuthController().ensureValidOAuthAccessToken(new OAuthController.OAuthAccessTokenReadyCallback() {
            @Override
            public void onAuthAccessTokenReadySuccess() {
                mHttpClient.send(request);
            }

            @Override
            public void onAuthAccessTokenReadyFailure(String errorCode, String errorMessage) {
                if (request.getCallback() != null) {
                    request.getCallback().onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    public void execute(ApiRequest request) {
        dispatch(request);
    }

    private synchronized OAuthController getOAuthController() {
        if (mOAuthController == null) {
            mOAuthController = new OAuthController(new ServerPreferences(), OAuthSessionRefresher.create());
        }
        return mOAuthController;
    }

    /** Forgets the session (its tokens): the next request signs in afresh. */
    public void clear() {
        new ServerPreferences().clear();
    }
}
