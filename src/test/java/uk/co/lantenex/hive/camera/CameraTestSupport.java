package uk.co.lantenex.hive.camera;

import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.v65sdk.controllers.RefreshControllerFor65;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the camera tests share: the cloud stand-in signed in with the home's nodes and cameras loaded, and waiting
 * for the app's background work.
 */
public final class CameraTestSupport {

    private CameraTestSupport() {
    }

    /** Starts the cloud stand-in, signs in and loads the home (v6 nodes, then the cameras' model). */
    public static HiveCloud signIn() throws Exception {
        uk.co.lantenex.hive.tstat.SignedInScreenTest.settleStart();
        HiveCloud cloud = HiveCloud.start();
        // Gives the device id a fixed value before anything reads it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test");
        new ServerPreferences().setCredentials(HiveCloud.USERNAME, HiveCloud.PASSWORD);
        // One flag per load: index 0 for the v6 nodes, index 1 for the v6.5 nodes.
        boolean[] done = new boolean[2];
        RefreshController.getInstance().getAndSaveAllNodes(callback(done, 0));
        await(() -> done[0]);
        // The v6.5 load starts only after the v6 load has finished.
        RefreshControllerFor65.getInstance().getAndSaveAllNodes(callback(done, 1));
        await(() -> done[1]);
        return cloud;
    }

    private static ResponseCallback<NodeEntity> callback(boolean[] done, int index) {
        return new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                done[index] = true;
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                throw new AssertionError("nodes not loaded: " + errorCode);
            }
        };
    }

    /** Runs the main looper (and its clock) until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // The 15 s limit is wall-clock time, not looper time.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // Each pass moves the paused main looper's clock on by 100 ms, so delayed posts fire
            // as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                // A short sleep gives background threads time to post their results.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets posted work run. */
    public static void idle() {
        // Twenty rounds of about 5 ms let work hop between background threads and the main looper.
        // The clock isn't advanced, so delayed posts don't run here.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lays a list out on a phone-sized screen so that its rows exist. */
    public static <T extends RecyclerView> T laidOut(T list) {
        // Exact 1080×1920 specs give the list a real size, so its visible rows are bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
