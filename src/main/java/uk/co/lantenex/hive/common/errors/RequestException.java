package uk.co.lantenex.hive.common.errors;

/**
 * A request to a platform service that did not give the answer asked for.
 */
public class RequestException extends Exception {

    /**
     * The message says what was asked and what came back.
     */
    public RequestException(String message) {
        super(message);
    }
}
