package uk.co.lantenex.hive.camera.whitelabel;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.camera.WhitelabelCamera;
import uk.co.lantenex.hive.camera.whitelabel.data.model.AccessPoint;
import uk.co.lantenex.hive.camera.whitelabel.data.model.SecurityType;
import uk.co.lantenex.hive.injection.Injector2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A white-label camera test: a camera stand-in in set-up mode on loopback, the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WhitelabelTest {

    protected static final String PASSWORD = "Secret123";

    protected WhitelabelCamera camera;

    @Before
    public void startCamera() throws Exception {
        // Each test gets a freshly started camera in set-up mode, stopped again after the test.
        camera = WhitelabelCamera.start(app());
    }

    @After
    public void stopCamera() throws Exception {
        camera.stop();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected CameraRepository repository() {
        return Injector2.from(app()).cameraRepository();
    }

    /** The camera joins the home Wi-Fi as the set-up does; it becomes the user's camera. */
    protected void setUpCamera() {
        // Blocks the test thread until the join completes; an error from the join fails the test.
        repository().joinNetworkForSetup(new AccessPoint(WhitelabelCamera.HOME_SSID, SecurityType.WPA2),
                WhitelabelCamera.HOME_KEY).blockingGet();
    }

    /** A set-up camera with a password, logged in to. */
    protected void setUpAndLogIn() {
        setUpCamera();
        // The password is set on the camera only after set-up, then the app logs in with it.
        camera.setPassword(PASSWORD);
        repository().login(PASSWORD, true).blockingAwait();
    }

    /** Runs what is queued on the main looper (a dialog's show listener, a fragment transaction). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the camera answered and the answer was shown). */
    protected static void await(BooleanSupplier condition) {
        // Real time, not looper time: the camera answers from other threads, so up to 10 seconds
        // are allowed.
        long deadline = System.currentTimeMillis() + 10000;
        // The condition is tried before any idling, so one that already holds returns after a
        // single final idle.
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > deadline) {
                fail("Condition not met in time");
            }
            try {
                // Gives the camera's threads time to answer between passes over the looper.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs what the last answer queued, such as the view update it causes.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
