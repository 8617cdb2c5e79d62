package uk.co.lantenex.hive.v6sdk.network;

/**
 * Builds a platform request: method, url, body, the callback that receives the outcome.
 */
public class RequestBuilder {

    private String mMethod = "GET";
    private String mUrl;
    private Object mBody;
    private ResponseCallback<?> mCallback;
    private boolean mAuthenticated;
    private boolean mAnonymous;

    public RequestBuilder get() {
        mMethod = "GET";
        return this;
    }

    public RequestBuilder post() {
        mMethod = "POST";
        return this;
    }

    public RequestBuilder put() {
        mMethod = "PUT";
        return this;
    }

    public RequestBuilder delete() {
        mMethod = "DELETE";
        return this;
    }

    /**
     * A request sent as the platform's defaults for requests made before signing in: a POST without the user's
     * session.
     */
    public RequestBuilder withDefaults() {
        // A later get(), put() or delete() changes the method but leaves the request anonymous.
        mMethod = "POST";
        mAnonymous = true;
        return this;
    }

    public RequestBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public RequestBuilder setUrl(String url) {
        return url(url);
    }

    public RequestBuilder body(Object body) {
        mBody = body;
        return this;
    }

    public RequestBuilder setBody(Object body) {
        return body(body);
    }

    public RequestBuilder callback(ResponseCallback<?> callback) {
        mCallback = callback;
        return this;
    }

    public RequestBuilder setCallback(ResponseCallback<?> callback) {
        return callback(callback);
    }

    /** Marks a request to a camera service, which authenticates with the camera headers. */
    public RequestBuilder authenticated(boolean authenticated) {
        // Stored as the request's cameraService flag, which adds the camera headers. The bearer
        // token is still sent unless the request is anonymous.
        mAuthenticated = authenticated;
        return this;
    }

    public ApiRequest build() {
        // Only the url is checked here. A GET given a body fails later, when the http request is
        // made.
        if (mUrl == null) {
            throw new IllegalStateException("A request needs a url");
        }
        return new ApiRequest(mMethod, mUrl, mBody, mCallback, mAuthenticated, mAnonymous);
    }
}
