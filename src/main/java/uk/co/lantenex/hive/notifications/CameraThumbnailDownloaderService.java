/*
 * Turns a parsed camera push payload into a shown notification, attaching a downloaded thumbnail
 * when one can be fetched. startThumbnailDownload queues the work, and onHandleWork runs it on a
 * background thread. onHandleWork parses the intent extras, builds a camera NotificationBuilder
 * and blocks on the Retrofit download. A null image URL, an unsuccessful or bodiless response, or
 * an exception thrown inside the try each fall back to the thumbnail-less showNotification
 * overload, so each of those cases still shows a notification.
 */
package uk.co.lantenex.hive.notifications;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.JobIntentService;

import javax.inject.Inject;

import okhttp3.ResponseBody;
import retrofit2.Response;

import uk.co.lantenex.hive.injection.ServiceInjector;
import uk.co.lantenex.hive.notifications.gcm.GcmParser;
import uk.co.lantenex.hive.notifications.injection.NotificationsModule;
import uk.co.lantenex.hive.notifications.model.NotificationData;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;

/**
 * Downloads the thumbnail of a camera notification and shows the notification with it,
 * falling back to the default notification when there is no thumbnail.
 */
public class CameraThumbnailDownloaderService extends JobIntentService {

    private static final String logTag = CameraThumbnailDownloaderService.class.getSimpleName();
    @Inject
    NotificationService notificationService;

    @Inject
    HiveNotificationManager notificationPresenter;

    @Inject
    GcmParser gcmParser;

    public static void startThumbnailDownload(Context context, Intent data) {
        // The fixed job id 1000 should stay unique among the app's JobIntentService classes, since
        // JobIntentService ties each id to one service class.
        enqueueWork(context, CameraThumbnailDownloaderService.class, 1000, data);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection runs here, before any onHandleWork call, so the @Inject fields are set by the
        // time queued work is handled.
        ServiceInjector.from(this).plus(new NotificationsModule()).inject(this);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        NotificationData notificationData = gcmParser.parse(intent.getExtras());
        NotificationBuilder notificationBuilder = new NotificationBuilder(notificationData.getNodeId(), NodeTypes.CAMERA.name());
        String imageUrl = notificationData.getImageUrl();
        if (imageUrl == null) {
            Logger.warn(logTag, "imageURL is null, showing default notification instead.");
            notificationPresenter.showNotification(notificationData, notificationBuilder);
            return;
        }

        try {
            // blockingGet waits for the download on the worker thread that runs onHandleWork; if
            // the Single fails, it throws and the catch below shows the default notification.
            Response<ResponseBody> response = notificationService.downloadThumbnail(imageUrl).blockingGet();
            if (response.isSuccessful() && response.body() != null) {
                // decodeStream returns null when the bytes are not a decodable image, and that
                // null bitmap is passed on as it is.
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                notificationPresenter.showNotification(notificationData, bitmap, notificationBuilder);
            } else {
                notificationPresenter.showNotification(notificationData, notificationBuilder);
            }
        } catch (Exception e) {
            Logger.logException(logTag, "Error downloading camera thumbnail, showing default notification instead", e);
            notificationPresenter.showNotification(notificationData, notificationBuilder);
        }

    }
}
