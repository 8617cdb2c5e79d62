/*
 * Refreshes stored incidents in the background, as a JobIntentService queued through start. In
 * onCreate, the application's Dagger component injects the repository and updater, and then
 * onHandleWork subscribes a chain. That chain loads incidents and runs the updater once for each
 * list the repository emits, then logs the outcome. A CompositeDisposable holds the current
 * subscription so that a new job or onDestroy can dispose it.
 */
package uk.co.lantenex.hive.assistedliving.incident;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import javax.inject.Inject;

import uk.co.lantenex.hive.assistedliving.AssistedLivingApplication;

public class UpdateIncidentsService extends JobIntentService {
    private static final String TAG = UpdateIncidentsService.class.getName();
    private final io.reactivex.disposables.CompositeDisposable disposables;
    @Inject
    protected IncidentRepository incidentRepository;
    @Inject
    protected IncidentUpdater incidentUpdater;

    public UpdateIncidentsService() {
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public static void start(Context context) {
        // All enqueues for this service class use the same fixed job id, which JobIntentService
        // requires for work queued to one class. The intent carries no extras.
        enqueueWork(context, UpdateIncidentsService.class, 20180726, new Intent());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AssistedLivingApplication application = (AssistedLivingApplication) getApplication();
        // Injection runs before any onHandleWork, so the injected fields are set when work
        // arrives.
        application.component().inject(this);
    }

    @Override
    public void onDestroy() {
        this.disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Disposes any subscription left from an earlier job before starting a new one.
        this.disposables.clear();
        io.reactivex.disposables.Disposable subscription = incidentRepository.getIncidents()
                .flatMapCompletable(incidents -> incidentUpdater.update())
                .subscribe(
                    () -> Log.i(TAG, "Successfully updated incidents after push notification"),
                    e -> Log.i(TAG, "Failed updating incidents after push notification:" + e.getMessage())
                );

        disposables.add(subscription);
    }
}
