/*
 * Drives the incident log screen. attachView subscribes to the repository's stream, listens for
 * refresh signals and starts a first load. Each load reads the log and then publishes it through
 * the updater, so the list reaches the view through the stream, not through the load's own result.
 * detachView disposes every subscription and drops the view.
 */
package uk.co.lantenex.hive.assistedliving.incident;

import android.content.Context;
import android.text.format.DateUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.assistedliving.AssistedLivingResources;

/**
 * The incident log screen: loads the log when it comes up and on every pull to refresh, follows the updates
 * pushed to the log, and tells when the platform cannot be reached.
 */
public class IncidentsPresenter {

    public interface IncidentsPresenterView {
        void showLoading();

        void showUnknownState();

        void showIncidents(String homeName, List<Incident> incidents);

        void showRefreshing();

        void clearState();

        void showNoNetwork(String homeName);

        void setSubtitleText(String incidentDateString);
    }

    private final Context context;
    private final IncidentRepository repository;
    private final IncidentUpdater updater;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private IncidentsPresenterView view;

    @Inject
    public IncidentsPresenter(Context context, IncidentRepository repository, IncidentUpdater updater) {
        this.context = context;
        this.repository = repository;
        this.updater = updater;
    }

    public void attachView(IncidentsPresenterView view, Observable<Long> refreshSignals) {
        this.view = view;
        view.clearState();
        // The stream replays the last published list, so a reattached view is filled at once,
        // before the new load finishes.
        disposables.add(repository.observeIncidents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show));
        // Each signal shows the refresh indicator and starts another load. Earlier loads are not
        // cancelled, so quick signals run loads in parallel.
        disposables.add(refreshSignals.subscribe(signal -> {
            if (this.view != null) {
                this.view.showRefreshing();
            }
            load();
        }));
        view.showLoading();
        load();
    }

    public void detachView() {
        disposables.clear();
        view = null;
    }

    private void load() {
        disposables.add(repository.getIncidents()
                .flatMapCompletable(incidents -> updater.update())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> { }, error -> {
                    if (view != null) {
                        view.showNoNetwork(homeName());
                    }
                }));
    }

    private void show(List<Incident> incidents) {
        if (view == null) {
            return;
        }
        // The list is sorted newest first, so index 0 gives the latest time: timestamps 300, 200,
        // 100 show the time of 300. An empty list sets a single space.
        view.setSubtitleText(incidents.isEmpty() ? " "
                : DateUtils.formatDateTime(context, incidents.get(0).getTimestamp(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        view.showIncidents(homeName(), incidents);
    }

    private String homeName() {
        return context.getString(AssistedLivingResources.Strings.error_fallback_home);
    }
}
