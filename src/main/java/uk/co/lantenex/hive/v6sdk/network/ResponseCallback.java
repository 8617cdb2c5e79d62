package uk.co.lantenex.hive.v6sdk.network;

/**
 * Receives the outcome of a platform request: the response read as the given type, or the failure.
 *
 * @param <T> the type the response body is read as
 */
public abstract class ResponseCallback<T> {

    /**
     * Kept because generics are erased at runtime; this class is what lets the body be read as T.
     */
    private final Class<T> mResponseType;

    public ResponseCallback(Class<T> responseType) {
        mResponseType = responseType;
    }

    public Class<T> getResponseType() {
        return mResponseType;
    }

    public abstract void onSuccess(T response);

    /**
     * @param errorCode    the http status code of the failed request, or an SDK error code when none was received
     * @param responseBody the body the platform answered with, if any
     */
    public abstract void onFailure(String errorCode, String responseBody);
}
