/*
 * Unchecked exception that keeps the platform's error code and message separately, while its own
 * message joins the two.
 */
package uk.co.lantenex.hive.api.errors;

/**
 * The platform refused a request: its error code and message.
 */
public class ApiErrorException extends RuntimeException {

    private final String mErrorCode;
    private final String mErrorMessage;

    public ApiErrorException(String errorCode, String errorMessage) {
        // For example, code "401" and message "Bad credentials" give the message "401: Bad
        // credentials".
        super(errorCode + ": " + errorMessage);
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
