package uk.co.lantenex.hive.tstat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.NodeUpdateEvent;
import uk.co.lantenex.hive.refresh.RefreshManager;
import uk.co.lantenex.hive.ui.base.HiveActivity;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Screens against the cloud stand-in: the user signed in, the home loaded, a screen shown in its host. */
@RunWith(RobolectricTestRunner.class)
public abstract class SignedInScreenTest {

    protected HiveCloud cloud;
    protected HiveActivity host;

    @Before
    public void loadHome() throws Exception {
        // Settles first, or a refused request from the start could clear the credentials set just
        // below.
        settleStart();
        cloud = HiveCloud.start();
        new ServerPreferences().setCredentials(HiveCloud.USERNAME, HiveCloud.PASSWORD);
        signIn();
    }

    /** Loads the home as signing in does: the nodes, then the user, weather, contacts and rules. */
    protected static void signIn() {
        // Registered before the refresh starts, so an update that is posted at once is not missed.
        Loaded loaded = new Loaded();
        EventBus.register(loaded);
        RefreshManager.getInstance().initialRefresh();
        await(() -> loaded.done);
        // Unregistered so later updates do not reach a listener that is already done.
        EventBus.unregister(loaded);
    }

    /** What the last click posted runs before the next test (ButterKnife enables clicks again on the looper). */
    @After
    public void settle() {
        idle();
        await(() -> !RefreshManager.getInstance().isRefreshing()); // a refresh lost with the looper blocks later ones
    }

    public static class Loaded {
        /**
         * volatile because await reads it on the test thread while the bus sets it on the thread
         * it delivers on.
         */
        public volatile boolean done;

        public void onEvent(NodeUpdateEvent event) {
            // Any node update counts. The first one ends the wait.
            done = true;
        }
    }

    /** Sets an attribute of a node on the platform, as its device reports it, and loads the nodes again. */
    protected void report(String nodeId, String attribute, Object value) {
        // An atomic flag, since the callback may run on a thread other than the test's.
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node node = new uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node(nodeId)
                .withAttribute(attribute, new uk.co.lantenex.hive.v6sdk.objects.NodeEntity.NodeAttribute().withTargetValue(value));
        // The change goes out through the app's own node controller. A failure fails the test.
        uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController.getInstance().updateNode(
                new uk.co.lantenex.hive.v6sdk.network.ResponseCallback<uk.co.lantenex.hive.v6sdk.objects.NodeEntity>(
                        uk.co.lantenex.hive.v6sdk.objects.NodeEntity.class) {
                    @Override
                    public void onSuccess(uk.co.lantenex.hive.v6sdk.objects.NodeEntity response) {
                        done.set(true);
                    }

                    @Override
                    public void onFailure(String errorCode, String body) {
                        fail(errorCode + " " + body);
                    }
                }, uk.co.lantenex.hive.v6sdk.objects.NodeEntity.from(java.util.Collections.singletonList(node)), nodeId);
        await(done::get);
        // A new listener is needed, because the one from signing in is already done.
        Loaded loaded = new Loaded();
        EventBus.register(loaded);
        // Reloads the nodes so the app's model holds the reported value before the test goes on.
        RefreshManager.getInstance().refresh(false);
        await(() -> loaded.done);
        EventBus.unregister(loaded);
    }

    /** Shows the screen in the activity that hosts the app's screens by name. */
    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F show(Class<F> screen, Bundle args) {
        // HiveActivity loads the fragment whose class name is in "load_fragment". The arguments
        // travel as extras of the same intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HiveActivity.class)
                .putExtra("load_fragment", screen.getName());
        if (args != null) {
            intent.putExtras(args);
        }
        host = Robolectric.buildActivity(HiveActivity.class, intent).setup().get();
        idle();
        // Unchecked: returns whatever the container holds, or null. A different type fails with a
        // cast error at the caller.
        return (F) host.getSupportFragmentManager().findFragmentById(R.id.hive_fragment_container);
    }

    /**
     * Lets the requests the app's start sent be answered and delivered before a test signs in (an earlier test's
     * user is logged out at the start: its push token is deleted, and the refused request clears the session).
     */
    public static void settleStart() {
        okhttp3.Dispatcher requests = uk.co.lantenex.hive.v6sdk.ApiEndpoints.getHttpClient().dispatcher();
        // Repeats because idling can deliver answers that send new requests, and waiting on
        // requests can post new work. It ends only when both are quiet.
        do {
            idle();
            // OkHttp counts only calls in flight here, not calls still queued on its dispatcher.
            await(() -> requests.runningCallsCount() == 0);
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the stand-in answered and the answer was delivered). */
    public static void await(BooleanSupplier condition) {
        // Ten seconds. A condition that already holds returns without idling the looper.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            idle();
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
