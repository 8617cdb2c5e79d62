package uk.co.lantenex.hive;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;

import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Receives the errors RxJava could not deliver (the subscriber was already disposed) and logs them
 * instead of letting them crash the application.
 */
public class RxErrorHandler implements Consumer<Throwable> {

    private static final String TAG = "RxErrorHandler";

    @Override
    public void accept(Throwable throwable) {
        // Unwraps the undeliverable wrapper so the log names the original error. Other throwables
        // are logged unchanged.
        Throwable error = throwable instanceof UndeliverableException ? throwable.getCause() : throwable;
        Logger.error(TAG, "Undeliverable error: " + error, error);
    }
}
