package uk.co.lantenex.hive.v6sdk.network.exceptions;

/**
 * A response that cannot be read as the type the caller expects.
 */
public class UnknownResponseException extends RuntimeException {

    /**
     * Unchecked, so it can leave a callback or parser without being declared.
     */
    public UnknownResponseException(String message) {
        super(message);
    }
}
