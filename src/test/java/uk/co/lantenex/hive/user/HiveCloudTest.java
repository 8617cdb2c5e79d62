/*
 * Base for Robolectric tests that drive the app's SDK controllers against a HiveCloud started
 * before each test. startCloud resets ServerPreferences and the V6Model user, so each test begins
 * signed out. signIn then stores credentials and loads the profile and the nodes through
 * RefreshController, and addPlug creates a node through NodeController before signing in again.
 * The SDK answers through callbacks that run on the main looper, so every helper blocks in await,
 * which idles that looper until a callback flips a flag.
 */
package uk.co.lantenex.hive.user;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import model.V6Model;
import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A test of the sign-in and account screens in the running app (HiveApplication from the manifest) against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HiveCloudTest {

    protected HiveCloud cloud;

    @Before
    public void startCloud() throws Exception {
        uk.co.lantenex.hive.tstat.SignedInScreenTest.settleStart();
        cloud = HiveCloud.start();
        // Without these two resets, credentials in ServerPreferences and the user held by the
        // V6Model singleton could carry an earlier sign-in into this test.
        new ServerPreferences().clear();
        V6Model.getInstance().setUserEntity(null);
    }

    /** Signs in as the stand-in's user and loads the home, as the sign-in screen does. */
    protected void signIn() {
        signIn(HiveCloud.USERNAME);
    }

    protected void signIn(String username) {
        new ServerPreferences().setCredentials(username, HiveCloud.PASSWORD);
        // Holds one flag per request. It is an array because the anonymous callbacks can only
        // capture effectively final locals.
        boolean[] done = new boolean[2];
        RefreshController.getInstance().getAndSaveUserProfilesAndWeather(new ResponseCallback<UserEntity>(UserEntity.class) {
            @Override
            public void onSuccess(UserEntity response) {
                done[0] = true;
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                fail("Sign in refused: " + errorCode);
            }
        });
        // The nodes request is sent only after the profile call has succeeded.
        await(() -> done[0]);
        RefreshController.getInstance().getAndSaveAllNodes(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                done[1] = true;
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                // A failed node load still ends the wait, so signIn fails only when the profile
                // request is refused.
                done[1] = true;
            }
        });
        await(() -> done[1]);
    }

    /** A device of its own, so what the test changes leaves the stand-in's home as it was. */
    protected String addPlug(String name) {
        String[] id = new String[1];
        NodeEntity plug = new NodeEntity().withNode(new NodeEntity.Node().withName(name)
                .withNodeType(NodeTypes.ACTIVE_PLUG.getNodeTypeValue()).withParentNodeId(HiveCloud.HUB));
        NodeController.getInstance().createNode(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                id[0] = response.getNodes().get(0).getId();
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                // An empty id on failure ends the wait, so the caller gets "" back instead of a
                // timeout.
                id[0] = "";
            }
        }, plug);
        await(() -> id[0] != null);
        // Signs in again, always as HiveCloud.USERNAME, so the nodes are reloaded after the plug
        // was created.
        signIn();
        return id[0];
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        // Polls every 5 ms for up to 10 seconds, and a condition already true returns at once
        // without idling. The deadline is checked after the idle and before the condition is read
        // again, so a condition made true by the last idle still fails once the deadline has
        // passed.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Turns an interruption into a test failure instead of resuming the loop.
                throw new AssertionError(e);
            }
        }
    }
}
