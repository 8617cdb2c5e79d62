package uk.co.lantenex.hive.v6sdk.network;

/**
 * A platform request as built by {@link RequestBuilder}.
 */
public final class ApiRequest {

    private final String mMethod;
    private final String mUrl;
    private final Object mBody;
    private final ResponseCallback<?> mCallback;
    private final boolean mCameraService;
    private final boolean mAnonymous;

    /**
     * Package-private, so requests are made through RequestBuilder. Its authenticated flag arrives
     * here as cameraService.
     */
    ApiRequest(String method, String url, Object body, ResponseCallback<?> callback, boolean cameraService, boolean anonymous) {
        mMethod = method;
        mUrl = url;
        mBody = body;
        mCallback = callback;
        mCameraService = cameraService;
        mAnonymous = anonymous;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Object getBody() {
        return mBody;
    }

    public ResponseCallback<?> getCallback() {
        return mCallback;
    }

    /** @return true when the request goes to a camera service, which wants the camera headers */
    public boolean isCameraService() {
        return mCameraService;
    }

    /** @return true when the request is sent without the user's session (e.g. a password reset) */
    public boolean isAnonymous() {
        return mAnonymous;
    }
}
