package uk.co.lantenex.hive.api.errors;

/**
 * A request that got no answer from the platform. The message is the error code, the error message says why.
 */
public class NetworkException extends RuntimeException {

    public static final String NETWORK_ERROR = "NETWORK_ERROR";

    private final String mErrorMessage;

    public NetworkException(Throwable cause) {
        // The message is always NETWORK_ERROR, and the cause's own message is kept in
        // getErrorMessage.
        super(NETWORK_ERROR, cause);
        mErrorMessage = cause.getMessage();
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
