/*
 * Robolectric tests of EventDownloaderService, started with an intent from its createIntent
 * factory after CameraTestSupport.signIn() has loaded the home from the cloud. One test waits for
 * three things: the video file in the public Movies/Hive folder, the downloaded title on the
 * notification, and the file's bytes matching CameraServices.MEDIA. The other asks for an unknown
 * event id and waits for the error title on the same notification.
 */
package uk.co.lantenex.hive.camera.hiveview.downloads;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.cloud.CameraServices;
import standin.cloud.HiveCloud;
import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.lantenex.hive.camera.CameraTestSupport.await;
import static uk.co.lantenex.hive.camera.CameraTestSupport.idle;
import static uk.co.lantenex.hive.camera.CameraTestSupport.laidOut;
import static uk.co.lantenex.hive.camera.CameraTestSupport.signIn;


/**
 * Downloading a recorded event through the service: the encrypted file, its decryption and the saved video.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDownloaderServiceTest {

    @Before
    public void signInFirst() throws Exception {
        signIn();
    }

    @Test
    public void savesTheDecryptedRecording() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) passes no flags and start id 1, running onStartCommand as for a first
        // start of the service.
        Robolectric.buildService(EventDownloaderService.class, EventDownloaderService.createIntent(context,
                HiveCloud.CAMERA, HiveCloud.CAMERA_HARDWARE_ID, "event-1", "HiveView_front")).create().startCommand(0, 1);
        // The file name is the last createIntent argument with ".mp4" added, so "HiveView_front"
        // is expected as Movies/Hive/HiveView_front.mp4.
        File saved = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Hive"),
                "HiveView_front.mp4");
        await(saved::exists);
        // The file existing does not show that writing has ended, so the test also waits for the
        // notification to report the download before comparing bytes.
        await(() -> context.getString(R.string.hivecam_hls_snackbar_downloaded).equals(notificationTitle()));
        assertArrayEquals(CameraServices.MEDIA, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void reportsAnEventThatIsGone() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildService(EventDownloaderService.class, EventDownloaderService.createIntent(context,
                HiveCloud.CAMERA, HiveCloud.CAMERA_HARDWARE_ID, "no-such-event", "HiveView_gone")).create().startCommand(0, 1);
        await(() -> context.getString(R.string.hivecam_hls_download_error_title).equals(notificationTitle()));
    }

    private static String notificationTitle() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Both outcomes are read from the notification posted under id 101. Until it exists this
        // returns null, which never equals a title, so await keeps polling instead of failing.
        Notification notification = shadowOf(manager).getNotification(101);
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }
}
