package uk.co.lantenex.hive.assistedliving.incident;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.aa;
import android.util.Log;

import javax.inject.Inject;

import uk.co.lantenex.hive.assistedliving.AssistedLivingApplication;

public class UpdateIncidentsService extends aa {
    private static final String TAG = UpdateIncidentsService.class.getName();
    private final d.b.b.a_2 disposables;
    @Inject
    protected IncidentRepository incidentRepository;
    @Inject
    protected IncidentUpdater incidentUpdater;

    public UpdateIncidentsService() {
        this.disposables = new d.b.b.a_2();
    }

    public static void start(Context context) {
        a(context, UpdateIncidentsService.class, 20180726, new Intent());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AssistedLivingApplication application = (AssistedLivingApplication) getApplication();
        application.component().inject(this);
    }

    @Override
    public void onDestroy() {
        this.disposables.c();
        super.onDestroy();
    }

    @Override
    protected void a(Intent intent) {
        this.disposables.c();
        d.b.b.b_2 subscription = incidentRepository.getIncidents()
                .f(incidents -> incidentUpdater.update())
                .a(
                    () -> Log.i(TAG, "Successfully updated incidents after push notification"),
                    e -> Log.i(TAG, "Failed updating incidents after push notification:" + e.getMessage())
                );

        disposables.a(subscription);
    }
}
