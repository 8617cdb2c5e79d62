/*
 * Shows one incident, looked up by id in the repository's last read log, and dismisses it when the
 * button is tapped. The id arrives as an extra set by createIntent. onCreate injects the
 * repository, finds the incident, fills in the title, time and description, and wires the button.
 * A successful dismissal shows a toast and closes the screen, and any pending call is disposed in
 * onDestroy.
 */
package uk.co.lantenex.hive.assistedliving.incident;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.assistedliving.AssistedLivingResources;
import uk.co.lantenex.hive.assistedliving.AssistedLivingSource;

/**
 * One incident of the log, which the carer can dismiss once dealt with.
 */
public class IncidentDetailsActivity extends AppCompatActivity {

    private static final String EXTRA_INCIDENT_ID = "incident_id";

    @Inject
    IncidentRepository repository;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Build the launching intent here so that the extra key matches the one onCreate reads.
     */
    public static Intent createIntent(Context context, String incidentId) {
        return new Intent(context, IncidentDetailsActivity.class).putExtra(EXTRA_INCIDENT_ID, incidentId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AssistedLivingSource) getApplication()).getAssistedLivingSource().inject(this);
        setContentView(R.layout.activity_incident_details);
        // The lookup searches only the cached log and makes no network call. A missing extra, or
        // an id that is not in the last read list, gives null, and the screen closes at once.
        String incidentId = getIntent().getStringExtra(EXTRA_INCIDENT_ID);
        Incident incident = repository.find(incidentId);
        if (incident == null) {
            finish();
            return;
        }
        setTitle(incident.getTitle());
        ((TextView) findViewById(R.id.incident_title)).setText(incident.getTitle());
        ((TextView) findViewById(R.id.incident_time)).setText(DateUtils.formatDateTime(this, incident.getTimestamp(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        ((TextView) findViewById(R.id.incident_description)).setText(incident.getDescription());
        // The repository runs the dismissal on the io scheduler; the results are moved to the main
        // thread for the toasts. On failure the screen stays open, and the button can be tapped
        // again.
        findViewById(R.id.incident_dismiss).setOnClickListener(v -> disposables.add(repository.dismiss(incidentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    Toast.makeText(this, AssistedLivingResources.StringIds.incident_dismissed, Toast.LENGTH_LONG).show();
                    finish();
                }, error -> Toast.makeText(this, R.string.error_snackbar_unexpected_error, Toast.LENGTH_LONG).show())));
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes a pending dismissal, so its callbacks never reach a destroyed
        // activity.
        disposables.clear();
        super.onDestroy();
    }
}
