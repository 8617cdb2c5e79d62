package uk.co.lantenex.hive.camera.hiveview.downloads.storage;

import java.io.IOException;

/**
 * There is not enough free space where a file was to be saved.
 */
public class InsufficientStorageException extends IOException {

    /**
     * As an IOException it passes through code that handles I/O failures, yet it can still be
     * caught on its own.
     */
    public InsufficientStorageException(long needed, long available) {
        super("needs " + needed + " bytes, " + available + " available");
    }
}
