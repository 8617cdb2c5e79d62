package uk.co.lantenex.hive.core.exceptions;

import java.io.IOException;

/**
 * A request that failed on the way to or from the server.
 */
public class CommunicationException extends Exception {

    /**
     * The IOException stays as the cause.
     */
    public CommunicationException(IOException cause) {
        super(cause);
    }
}
