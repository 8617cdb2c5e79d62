package uk.co.lantenex.hive.mimic;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import android.content.Intent;
import android.os.Bundle;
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
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A screen test against the cloud stand-in's home, signed in, with the home's devices in the app's model. */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeTest {

    protected HiveCloud cloud;
    protected HiveActivity host;

    @Before
    public void signIn() throws Exception {
        uk.co.lantenex.hive.tstat.SignedInScreenTest.settleStart();
        cloud = HiveCloud.start();
        // Credentials are set before the first refresh, which reads the home with them.
        new ServerPreferences().setCredentials(HiveCloud.USERNAME, HiveCloud.PASSWORD);
        reloadNodes();
    }

    /** What the last click posted runs before the next test (ButterKnife enables clicks again on the looper). */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> !RefreshManager.getInstance().isRefreshing()); // a refresh lost with the looper blocks later ones
    }

    /** Reads the home's devices from the stand-in into the app's model: a refresh. */
    protected void reloadNodes() {
        // Registered before the refresh starts, so the update event cannot be missed.
        Loaded loaded = new Loaded();
        EventBus.register(loaded);
        RefreshManager.getInstance().initialRefresh();
        await(() -> loaded.done);
        // Unregistered so that later refreshes no longer reach this listener.
        EventBus.unregister(loaded);
    }

    public static class Loaded {
        /**
         * Volatile because the event may arrive on a different thread from the one awaiting it.
         */
        volatile boolean done;

        public void onEvent(NodeUpdateEvent event) {
            done = true;
        }
    }

    /** Shows a screen in the activity that hosts the app's screens by name. */
    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F show(Class<F> screen, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HiveActivity.class)
                .putExtra("load_fragment", screen.getName());
        if (args != null) {
            // The args are added next to load_fragment; an args key of the same name would replace
            // the screen name.
            intent.putExtras(args);
        }
        host = Robolectric.buildActivity(HiveActivity.class, intent).setup().get();
        // Runs the posted work so the fragment is added before the lookup by container.
        shadowOf(Looper.getMainLooper()).idle();
        return (F) host.getSupportFragmentManager().findFragmentById(R.id.hive_fragment_container);
    }

    /** Adds a node to the home (type as in node.class.TYPE.json) and reloads the devices; @return its id. */
    protected String addNode(String name, String type, String[] attributes, Object[] values) {
        // A one-element array, because the lambda may only write through an effectively final
        // variable.
        String[] id = new String[1];
        NodeEntity.Node node = NodeUtils.buildNodeEntity((String) null, attributes, values, false).getNodes().get(0)
                .withName(name).withNodeType("http://alertme.com/schema/json/node.class." + type + ".json#");
        NodeController.getInstance().createNode(callback(created -> id[0] = created.getNodes().get(0).getId()),
                new NodeEntity().withNode(node));
        // The test waits for the create to finish before reloading, or the new node could be
        // missing from the model.
        await(() -> id[0] != null);
        reloadNodes();
        return id[0];
    }

    private static ResponseCallback<NodeEntity> callback(java.util.function.Consumer<NodeEntity> onSuccess) {
        return new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                onSuccess.accept(response);
            }

            @Override
            public void onFailure(String errorCode, String body) {
                // A refusal fails the test at once instead of leaving await to spin.
                fail("The stand-in refused: " + errorCode + " " + body);
            }
        };
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier condition) {
        uk.co.lantenex.hive.tstat.SignedInScreenTest.await(condition);
        // Idles afterwards so work posted in response to the condition also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out so its rows exist. */
    public static void layOut(android.view.View list) {
        shadowOf(Looper.getMainLooper()).idle();
        int exactly = android.view.View.MeasureSpec.EXACTLY;
        // A fixed 1000 by 2000 area. Only rows that fit in it are created, so a test can reach
        // only those positions.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, exactly),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, exactly));
        list.layout(0, 0, 1000, 2000);
    }

    public static void click(FragmentActivity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Runs the click's posted work before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
