/*
 * Resolves the app's launcher intent, runs SplashScreenActivity with it and reads which activity
 * it started. One test logs out first and expects LoginActivity. The other signs in against
 * HiveCloud and waits for the first node refresh before launching, expecting
 * HiveBottomDrawerActivity. The signed-in setup repeats SignedInScreenTest's steps inline, since
 * this class doesn't extend it.
 */
package uk.co.lantenex.hive.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.infra.account.LogoutProvider;
import uk.co.lantenex.hive.refresh.RefreshManager;
import uk.co.lantenex.hive.tstat.SignedInScreenTest;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.ui.login.LoginActivity;
import uk.co.lantenex.hive.ui.splash.SplashScreenActivity;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the launcher screen opens sign-in once the user logged out, and the home for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the app's launcher activity as the home screen does; @return the screen it opened. */
    private static String launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest names the splash screen as the launcher, so the test starts
        // what the home screen would.
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        // The splash screen has already chosen and started the next screen and finished during
        // setup.
        assertTrue(splash.isFinishing());
        // The class name of the activity the splash started is the test's result.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void afterLogOutTheAppOpensSignIn() {
        // blockingAwait waits for the logout to complete, so the splash sees the signed-out state.
        new LogoutProvider().logout().blockingAwait();
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void signedInTheAppOpensTheHome() throws Exception {
        // Lets requests left from the app's start finish first, so their refusal can't clear the
        // session set next.
        uk.co.lantenex.hive.tstat.SignedInScreenTest.settleStart();
        HiveCloud.start();
        new ServerPreferences().setCredentials(HiveCloud.USERNAME, HiveCloud.PASSWORD);
        SignedInScreenTest.Loaded loaded = new SignedInScreenTest.Loaded();
        EventBus.register(loaded);
        RefreshManager.getInstance().initialRefresh();
        // Polls for up to 10 seconds for the first NodeUpdateEvent, idling the main looper so
        // responses are delivered. Unlike SignedInScreenTest.await it doesn't fail on a timeout,
        // leaving the launch assertion to catch a home that never loaded.
        long deadline = System.currentTimeMillis() + 10000;
        while (!loaded.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        EventBus.unregister(loaded);
        assertEquals(HiveBottomDrawerActivity.class.getName(), launch());
    }
}
