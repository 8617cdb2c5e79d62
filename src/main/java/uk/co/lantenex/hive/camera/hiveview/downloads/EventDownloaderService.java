/*
 * Downloads an event's media in the background, decrypts it and saves it as an mp4 file, while
 * showing progress in a foreground notification. Each start command builds its own chain of
 * download, decrypt and save, working in job folders named after the start id, and stops itself
 * for that start id when the chain ends. Every state change is announced with a local broadcast,
 * and clients bound in the same process read the latest event id and state through getResult. The
 * event id, device id, notification objects and state are shared fields that each new start
 * overwrites.
 */
package uk.co.lantenex.hive.camera.hiveview.downloads;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.io.File;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.hiveview.StoragePaths;
import uk.co.lantenex.hive.camera.hiveview.UrlBuilder;
import uk.co.lantenex.hive.camera.hiveview.downloads.storage.InsufficientStorageException;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.notifications.DeleteNotificationsReceiver;
import uk.co.lantenex.hive.notifications.NotificationSelectedReceiver;
import uk.co.lantenex.hive.rx.scheduling.Scheduler;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;

public class EventDownloaderService extends Service {

    /**
     * Every state broadcast uses this one action name.
     */
    public static final String BROADCAST_ACTION = EventDownloaderService.class.getSimpleName();

    @javax.inject.Inject
    EventDownloader downloader;
    @javax.inject.Inject
    CacheStore cacheStore;
    @javax.inject.Inject
    FileSaver fileSaver;
    @javax.inject.Inject
    StoragePaths storagePaths;
    @javax.inject.Inject
    UrlBuilder urlBuilder;
    @javax.inject.Inject
    Scheduler scheduler;

    private static final String ARG_EVENT_ID = "ARG_EVENT_ID";
    private static final String ARG_DEVICE_ID = "ARG_DEVICE_ID";
    private static final String ARG_MEDIA_FILE_NAME_ID = "ARG_MEDIA_FILE_NAME_ID";
    private static final String ARG_HARDWARE_IDENTIFIER = "ARG_HARDWARE_IDENTIFIER";

    private File encryptedDir;
    private File decryptedDir;
    private String deviceId;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private String eventId;

    /**
     * The download stage and the decrypt stage both report through this single listener, which
     * forwards its callbacks to updateProgress.
     */
    private final ProgressThrottle progressListener = new ProgressThrottle(3) {
        @Override
        protected void onProgress(int percent) {
            updateProgress(percent);
        }
    };

    private DownloadState downloadState;

    /**
     * onStartCommand reads these four extras back by the same keys.
     */
    public static Intent createIntent(Context context, String deviceId, String hardwareIdentifier, String eventId,
                                      String mediaFileNameId) {
        Intent intent = new Intent(context, EventDownloaderService.class);
        intent.putExtra(ARG_DEVICE_ID, deviceId);
        intent.putExtra(ARG_HARDWARE_IDENTIFIER, hardwareIdentifier);
        intent.putExtra(ARG_EVENT_ID, eventId);
        intent.putExtra(ARG_MEDIA_FILE_NAME_ID, mediaFileNameId);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Injector2.from(this).inject(this);
        // Both roots sit under the app's private files directory, and each job works in a
        // subfolder named after its start id.
        encryptedDir = new File(getFilesDir(), "encryptedEventFiles");
        decryptedDir = new File(getFilesDir(), "decryptedEventFiles");
    }

    @Override
    @SuppressLint("CheckResult")
    public int onStartCommand(Intent intent, int flags, int startId) {
        // These fields are replaced on every start, so overlapping jobs share whichever ids
        // arrived last.
        eventId = intent.getStringExtra(ARG_EVENT_ID);
        deviceId = intent.getStringExtra(ARG_DEVICE_ID);
        String mediaFileNameId = intent.getStringExtra(ARG_MEDIA_FILE_NAME_ID);
        String hardwareIdentifier = intent.getStringExtra(ARG_HARDWARE_IDENTIFIER);
        File encryptedJobDir = new File(encryptedDir, String.valueOf(startId));
        File decryptedJobDir = new File(decryptedDir, String.valueOf(startId));

        // The stages run in order, each starting only after the previous one completes. The
        // success and error handlers run on the main thread, and stopSelf(startId) runs after
        // either, so the service stops only when no newer start is pending.
        downloader.download(encryptedJobDir, buildUri(hardwareIdentifier), progressListener)
                .andThen(cacheStore.decrypt(encryptedJobDir, decryptedJobDir, progressListener))
                .andThen(fileSaver.save(decryptedJobDir, outputFile(mediaFileNameId)))
                .subscribeOn(scheduler.background())
                .observeOn(scheduler.mainThread())
                .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) subsc -> showForegroundNotification())
                .doFinally(() -> stopSelf(startId))
                .subscribe(() -> onDownloadComplete(), e -> {
                    handleError(e);
                });

        // If the process dies before stopSelf for this start, the system restarts the service and
        // delivers the same intent again.
        return START_REDELIVER_INTENT;
    }

    /**
     * The output name is chosen while the chain is being built, before the download begins.
     */
    private File outputFile(String mediaFileNameId) {
        File outputDir = storagePaths.getEventFilesDir();
        String outputFileName = mediaFileNameId + ".mp4";
        File outputFile = new File(outputDir, outputFileName);
        int count = 1;
        // Append a number if the file name exists.
        while (outputFile.exists()) {
            outputFileName = String.format("%s_%d.mp4", mediaFileNameId, count);
            outputFile = new File(outputDir, outputFileName);
            count++;
        }
        return outputFile;
    }

    private void handleError(Throwable e) {
        // Only the storage exception gets its own state; any other throwable is treated as a plain
        // failure.
        if (e instanceof InsufficientStorageException) {
            onInsufficientStorage();
        } else {
            onDownloadFailed();
        }
    }

    /**
     * The URL is built from the eventId field, which onStartCommand sets before this is called.
     */
    private Uri buildUri(String hardwareIdentifier) {
        return Uri.parse(urlBuilder.build(hardwareIdentifier, eventId));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service instance.
        return new LocalBinder();
    }

    private void showForegroundNotification() {
        // The builder and manager set up here are reused by the progress and final updates, which
        // assume this method has already run.
        downloadState = DownloadState.IN_PROGRESS;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "hive_service_channel");
        String nodeType = NodeTypes.CAMERA.name();
        notificationBuilder
                .setOngoing(true)
                .setContentTitle((CharSequence) getString(R.string.hivecam_hls_snackbar_downloading))
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.notification_logo_icon))
                .setAutoCancel(true)
                .setProgress(100, 0, false)
                .setContentIntent(buildSelectIntent(nodeType, PendingIntent.FLAG_UPDATE_CURRENT, 101))
                .setDeleteIntent(buildDeleteIntent(nodeType, PendingIntent.FLAG_UPDATE_CURRENT, 101));
        startForeground(101, notificationBuilder.build());
        broadcastUpdate();
    }

    private PendingIntent buildDeleteIntent(String nodeType, int flags, int notificationId) {
        Intent intent = new Intent(this, DeleteNotificationsReceiver.class);
        intent.putExtra("nodeType", nodeType);
        return PendingIntent.getBroadcast(this, notificationId, intent, flags);
    }

    private PendingIntent buildSelectIntent(String nodeType, int flags, int notificationId) {
        Intent intent = new Intent(this, NotificationSelectedReceiver.class);
        intent.putExtra("nodeId", deviceId);
        intent.putExtra("nodeType", nodeType);
        intent.putExtra("notificationId", notificationId);
        return PendingIntent.getBroadcast(this, notificationId, intent, flags);
    }

    private void updateProgress(int percent) {
        downloadState = DownloadState.IN_PROGRESS;
        // Progress is out of 100, so a percent value of 40 fills 40 of 100.
        notificationBuilder.setProgress(100, percent, false);
        notificationManager.notify(101, notificationBuilder.build());
        broadcastUpdate();
    }

    private void onDownloadComplete() {
        downloadState = DownloadState.COMPLETE;
        notificationBuilder.setContentTitle((CharSequence) getString(R.string.hivecam_hls_snackbar_downloaded));
        finishNotification();
    }

    private void onDownloadFailed() {
        downloadState = DownloadState.FAILED;
        notificationBuilder.setContentTitle((CharSequence) getString(R.string.hivecam_hls_download_error_title));
        finishNotification();
    }

    private void onInsufficientStorage() {
        downloadState = DownloadState.INSUFFICIENT_STORAGE;
        notificationBuilder.setContentTitle((CharSequence) getString(R.string.hivecam_hls_download_insufficient_storage_title));
        finishNotification();
    }

    private void finishNotification() {
        // stopForeground(true) removes the foreground notification, so the final title is posted
        // again under the same id as a dismissible notification; a maximum of 0 hides the progress
        // bar.
        stopForeground(true);
        notificationBuilder.setOngoing(false).setProgress(0, 0, false);
        notificationManager.notify(101, notificationBuilder.build());
        broadcastUpdate();
    }

    private void broadcastUpdate() {
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BROADCAST_ACTION));
    }

    public com.annimon.stream.Optional<DownloadResult> getResult() {
        // This stays empty until the first start command sets eventId; after that it pairs the
        // most recent event id with the current shared state.
        if (eventId == null) {
            return com.annimon.stream.Optional.empty();
        }
        return com.annimon.stream.Optional.of(new DownloadResult(eventId, downloadState));
    }

    /**
     * Lets clients bound in the same process reach the service instance directly.
     */
    public class LocalBinder extends Binder {
        public EventDownloaderService getService() {
            return EventDownloaderService.this;
        }
    }
}
