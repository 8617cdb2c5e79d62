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

    /** The stand-in, seeded afresh for each test. */
    protected HiveCloud cloud;

    /**
     * Runs before every test in this order: a freshly seeded cloud, a device id, an empty
     * dispatcher, then the stored credentials that signIn and loadHome rely on.
     */
    @Before
    public void startCloud() throws Exception {
        uk.co.lantenex.hive.tstat.SignedInScreenTest.settleStart();
        cloud = HiveCloud.start();
        // a device has an id; the camera services are told it
        android.provider.Settings.Secure.putString(app().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // a session an earlier test left in the dispatcher is not this test's
        uk.co.lantenex.hive.v6sdk.network.RequestDispatcher.getInstance().clear();
        new ServerPreferences().setCredentials(HiveCloud.USERNAME, HiveCloud.PASSWORD);
    }

    /** Nor does a session this test left (some revoke theirs on the stand-in) reach the next test. */
    @org.junit.After
    public void endSession() {
        uk.co.lantenex.hive.v6sdk.network.RequestDispatcher.getInstance().clear();
    }

    /** Gets a session with the stored credentials, as the OAuth controller does before the v6.5 requests. */
    protected void signIn() {
        // A one-element array, because the anonymous callback cannot assign a local variable that
        // the await lambda reads.
        boolean[] ready = new boolean[1];
        app().graph.oAuthController().ensureValidOAuthAccessToken(
                new uk.co.lantenex.hive.v65sdk.controllers.OAuthController.OAuthAccessTokenReadyCallback() {
                    @Override
                    public void onAuthAccessTokenReadySuccess() {
                        ready[0] = true;
                    }

                    @Override
                    public void onAuthAccessTokenReadyFailure(String errorCode, String errorMessage) {
                        fail("Sign in refused: " + errorCode + " " + errorMessage);
                    }
                });
        await(() -> ready[0]);
    }

    /** Signs in and loads the user's nodes into the models, as the start does. */
    protected void loadHome() {
        Outcome<uk.co.lantenex.hive.v6sdk.objects.NodeEntity> nodes =
                new Outcome<>(uk.co.lantenex.hive.v6sdk.objects.NodeEntity.class);
        // Uses only the credentials stored in startCloud. The node ids the subclasses look up in
        // the models come from this load.
        uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController.getInstance().getAndSaveAllNodes(nodes);
        nodes.get();
    }

    protected DataTestApp app() {
        return (DataTestApp) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (the request was answered and delivered). */
    protected static void await(java.util.function.BooleanSupplier condition) {
        // A wall-clock limit of 10000 ms, which includes the 5 ms sleeps between idles.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Responses are delivered through the main looper, so without idling it the condition
            // would never turn true.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > deadline) {
                fail("No answer from the stand-in");
            }
            try {
                // Lets work off the main looper progress between idles instead of spinning.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A callback that keeps the outcome of a request. */
    protected static class Outcome<T> extends ResponseCallback<T> {
        /**
         * Callbacks write these fields and get or failure read them while waiting, so writes must
         * be visible to the waiting thread.
         */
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
            // done is written last, so a waiter that sees done also sees the stored result.
            done = true;
        }

        @Override
        public void onFailure(String code, String body) {
            errorCode = code;
            errorBody = body;
            // As in onSuccess, done is written after the code and body.
            done = true;
        }

        /** @return the response, after waiting for it; fails if the request failed */
        T get() {
            // A failure fails the test with its code and body. A success with no body returns
            // null.
            await(() -> done);
            if (errorCode != null) {
                fail("Request failed: " + errorCode + " " + errorBody);
            }
            return response.get();
        }

        /** @return the error code, after waiting for the failure */
        String failure() {
            // Returns null when the request succeeded.
            await(() -> done);
            return errorCode;
        }
    }
}
