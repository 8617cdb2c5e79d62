/*
 * Checks what the application Robolectric creates from the manifest set up at start: the V6
 * component in the app graph, enabled API endpoints, the app's RxJava error handler and the
 * hive_service_channel notification channel.
 */
package uk.co.lantenex.hive.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;

import uk.co.lantenex.hive.HiveApplication;
import uk.co.lantenex.hive.RxErrorHandler;
import uk.co.lantenex.hive.v6sdk.ApiEndpoints;

@RunWith(RobolectricTestRunner.class)
public class HiveApplicationTest {

    @Test
    public void startSetsUpTheApp() {
        HiveApplication app = (HiveApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getAppGraph().getV6Component());
        assertTrue(ApiEndpoints.isEnabled());
        // RxJavaPlugins holds a single global handler, so this shows the app installed its own in
        // place of the default.
        assertTrue(RxJavaPlugins.getErrorHandler() instanceof RxErrorHandler);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotificationChannel returns null for a channel that was never created, so a non-null
        // result proves the app registered it.
        assertNotNull(notifications.getNotificationChannel("hive_service_channel"));
    }
}
