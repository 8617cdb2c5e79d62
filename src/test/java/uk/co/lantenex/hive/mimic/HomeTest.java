package uk.co.lantenex.hive.mimic;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import model.V6Model;
import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A screen test against the cloud stand-in's home, signed in, with the home's devices in the app's model. */
@RunWith(RobolectricTestRunner.class)
@Config(application = A5TestApp.class)
public abstract class HomeTest {

    protected HiveCloud cloud;

    @Before
    public void signIn() throws Exception {
        cloud = HiveCloud.start();
        new ServerPreferences().setCredentials(HiveCloud.USERNAME, HiveCloud.PASSWORD);
        reloadNodes();
    }

    /** Reads the home's devices from the stand-in into the app's model, as a refresh does. */
    protected void reloadNodes() {
        boolean[] done = new boolean[1];
        NodeController.getInstance().getNodes(callback(nodes -> {
            V6Model.getInstance().setNodeEntity(nodes);
            done[0] = true;
        }));
        await(() -> done[0]);
    }

    /** Adds a node to the home (type as in node.class.TYPE.json) and reloads the devices; @return its id. */
    protected String addNode(String name, String type, String[] attributes, Object[] values) {
        String[] id = new String[1];
        NodeEntity.Node node = NodeUtils.buildNodeEntity((String) null, attributes, values, false).getNodes().get(0)
                .withName(name).withNodeType("http://alertme.com/schema/json/node.class." + type + ".json#");
        NodeController.getInstance().createNode(callback(created -> id[0] = created.getNodes().get(0).getId()),
                new NodeEntity().withNode(node));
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
                fail("The stand-in refused: " + errorCode + " " + body);
            }
        };
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > deadline) {
                fail("Timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out so its rows exist. */
    public static void layOut(android.view.View list) {
        shadowOf(Looper.getMainLooper()).idle();
        int exactly = android.view.View.MeasureSpec.EXACTLY;
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, exactly),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, exactly));
        list.layout(0, 0, 1000, 2000);
    }

    public static void click(FragmentActivity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
