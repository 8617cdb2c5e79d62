/*
 * Performs a notification button's action for an attached view. A dismissal is sent to the
 * repository and awaited on the calling thread; then the notification is cancelled and a toast is
 * posted. A share cancels the notification and posts either the share itself or a placeholder
 * message. Every view call goes through a main-thread handler, so handle can run off the main
 * thread.
 */
package uk.co.lantenex.hive.assistedliving.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;

import uk.co.lantenex.hive.assistedliving.incident.IncidentRepository;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Carries out a button of an incident notification (on the service's worker thread): dismissing the incident on the
 * platform and taking the notification away, or sharing it. What the user is told is posted to the main thread.
 */
public class NotificationPresenter {

    private static final String TAG = "NotificationPresenter";

    public interface View {
        void showDismissedToast();

        void showShareComingSoon();

        void shareIncident(String incidentId);
    }

    private final Context context;
    private final IncidentRepository repository;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private View view;

    @Inject
    public NotificationPresenter(Context context, IncidentRepository repository) {
        this.context = context;
        this.repository = repository;
    }

    public void attachView(View view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void handle(NotificationAction action) {
        // The view is read once, so a detach during the blocking dismissal cannot null the target
        // used afterwards. With no view attached, the action is dropped.
        View target = view;
        if (target == null) {
            return;
        }
        switch (action.getType()) {
            case DISMISS:
                try {
                    // blockingAwait blocks this thread until the call ends and rethrows its error.
                    // On failure the notification stays and no toast is posted.
                    repository.dismiss(action.getIncidentId()).blockingAwait();
                } catch (RuntimeException e) {
                    Logger.logException(TAG, "Dismissing incident " + action.getIncidentId() + " failed", e);
                    return;
                }
                cancelNotification(action.getNotificationId());
                mainHandler.post(target::showDismissedToast);
                break;
            case SHARE:
                cancelNotification(action.getNotificationId());
                if (action.getIncidentId() == null) {
                    mainHandler.post(target::showShareComingSoon);
                } else {
                    mainHandler.post(() -> target.shareIncident(action.getIncidentId()));
                }
                break;
            default:
                Logger.warn(TAG, "Unknown notification action");
                break;
        }
    }

    private void cancelNotification(int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing id arrives as -1 and is skipped here.
        if (manager != null && notificationId >= 0) {
            manager.cancel(notificationId);
        }
    }
}
