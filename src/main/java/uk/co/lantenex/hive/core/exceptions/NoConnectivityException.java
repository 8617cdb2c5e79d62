package uk.co.lantenex.hive.core.exceptions;

/**
 * A request not sent because the device has no network connection.
 */
public class NoConnectivityException extends Exception {

    public NoConnectivityException() {
        super("No network connection");
    }
}
