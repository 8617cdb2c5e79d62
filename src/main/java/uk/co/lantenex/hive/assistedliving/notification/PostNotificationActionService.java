/*
 * Handles the action a user picked on an incident notification, in a JobIntentService. In
 * onCreate, Dagger injects the presenter, the service attaches itself as the presenter's view, and
 * a ShareDispatcher is created. Each job reads the action type, incident id and notification id
 * from the intent into a NotificationAction and passes it to the presenter. The presenter answers
 * through the view callbacks: toasts for dismiss and share-coming-soon, or a share of the incident
 * id. The presenter is detached in onDestroy.
 */
package uk.co.lantenex.hive.assistedliving.notification;

import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.widget.Toast;

import javax.inject.Inject;

import uk.co.lantenex.hive.assistedliving.AssistedLivingResources;
import uk.co.lantenex.hive.assistedliving.AssistedLivingApplication;
import uk.co.lantenex.hive.api.errors.ApiError;
import uk.co.lantenex.hive.utils.share.ShareDispatcher;

public class PostNotificationActionService extends JobIntentService
        implements NotificationPresenter.View {
    @Inject
    NotificationPresenter presenter;
    private ShareDispatcher shareDispatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede attachView, since the presenter field stays null until injection.
        injectDependencies();
        presenter.attachView(this);
        shareDispatcher = new ShareDispatcher(this);
    }

    private void injectDependencies() {
        ((AssistedLivingApplication) getApplication()).component().inject(this);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        NotificationIntentReader intentReader = new NotificationIntentReader(intent);
        // All three values come from the intent that PostNotificationActionServiceStarter forwards
        // unchanged.
        NotificationAction action = new NotificationAction(intentReader.getActionType(), intentReader.getIncidentId(), intentReader.getNotificationId());
        presenter.handle(action);
    }

    @Override
    public void showDismissedToast() {
        // Runs on the service's own context, so the toast can show with no activity in front.
        Toast.makeText(this, AssistedLivingResources.StringIds.incident_dismissed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showShareComingSoon() {
        Toast.makeText(this, AssistedLivingResources.StringIds.incident_share_coming_soon_title, Toast.LENGTH_LONG).show();
    }

    @Override
    public void shareIncident(String incidentId) {
        // The incident id is wrapped in an ApiError before being given to the dispatcher.
        shareDispatcher.share(new ApiError(incidentId));
    }
}
