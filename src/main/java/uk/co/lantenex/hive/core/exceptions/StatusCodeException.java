/*
 * Carries the status code and body of a failed response, both also joined into the message.
 */
package uk.co.lantenex.hive.core.exceptions;

/**
 * A request the server answered with an error status.
 */
public class StatusCodeException extends Exception {

    private final int mStatusCode;
    private final String mBody;

    public StatusCodeException(int statusCode, String body) {
        // Status 404 with body "not found" gives "Status 404: not found"; a null body shows as
        // "null".
        super("Status " + statusCode + ": " + body);
        mStatusCode = statusCode;
        mBody = body;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getBody() {
        return mBody;
    }
}
