package uk.co.lantenex.hive.data;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A data layer test against the cloud stand-in, signed in as its user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApp.class)
public abstract class CloudTest {

    /** The stand-in runs for the whole test run; what a test sets stays set. */
    protected HiveCloud cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = HiveCloud.start();
        new ServerPreferences().setCredentials(HiveCloud.USERNAME, HiveCloud.PASSWORD);
    }

    protected DataTestApp app() {
        return (DataTestApp) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (the request was answered and delivered). */
    protected static void await(java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > deadline) {
                fail("No answer from the stand-in");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A callback that keeps the outcome of a request. */
    protected static class Outcome<T> extends ResponseCallback<T> {
        final AtomicReference<T> response = new AtomicReference<>();
        volatile String errorCode;
        volatile String errorBody;
        volatile boolean done;

        Outcome(Class<T> type) {
            super(type);
        }

        @Override
        public void onSuccess(T result) {
            response.set(result);
            done = true;
        }

        @Override
        public void onFailure(String code, String body) {
            errorCode = code;
            errorBody = body;
            done = true;
        }

        /** @return the response, after waiting for it; fails if the request failed */
        T get() {
            await(() -> done);
            if (errorCode != null) {
                fail("Request failed: " + errorCode + " " + errorBody);
            }
            return response.get();
        }

        /** @return the error code, after waiting for the failure */
        String failure() {
            await(() -> done);
            return errorCode;
        }
    }
}
