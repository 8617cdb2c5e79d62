/*
 * Keeps the open incident log in memory and shares it through a replaying stream. getIncidents
 * fetches, filters and sorts the log and stores it without telling subscribers; publish, which
 * IncidentUpdater calls, pushes the stored list. dismiss tells the platform first, then removes
 * the incident from the stored list and publishes at once. The Retrofit service is built on first
 * use and sends a bearer token header.
 */
package uk.co.lantenex.hive.assistedliving.incident;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import uk.co.lantenex.hive.v6sdk.ApiEndpoints;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

/**
 * The incident log: read from the platform (newest first, dismissed incidents left out) and kept for the screens,
 * which follow {@link #observeIncidents()}.
 */
@Singleton
public class IncidentRepository {

    /**
     * A BehaviorSubject replays the latest list to each new subscriber and emits nothing until the
     * first publish.
     */
    private final BehaviorSubject<List<Incident>> incidents = BehaviorSubject.create();
    private IncidentApiService service;

    @Inject
    public IncidentRepository() {
    }

    /** Reads the log from the platform and keeps it; the screens see it once {@link IncidentUpdater} publishes it. */
    public Single<List<Incident>> getIncidents() {
        // The request runs on the io scheduler. For example, incidents at 100 (dismissed), 300 and
        // 200 are stored as 300, 200.
        return service().getIncidents()
                .subscribeOn(Schedulers.io())
                .map(IncidentRepository::openIncidents)
                .doOnSuccess(this::keep);
    }

    public Completable dismiss(String incidentId) {
        return service().dismiss(incidentId)
                .subscribeOn(Schedulers.io())
                .doOnComplete(() -> {
                    // The loop walks the stored list while it removes from a copy, so no list
                    // changes while it is being iterated; every entry with a matching id is
                    // removed.
                    List<Incident> kept = new ArrayList<>(cached());
                    for (Incident incident : cached()) {
                        if (incident.getId().equals(incidentId)) {
                            kept.remove(incident);
                        }
                    }
                    keep(kept);
                    publish();
                });
    }

    public Observable<List<Incident>> observeIncidents() {
        return incidents;
    }

    public Incident find(String incidentId) {
        for (Incident incident : cached()) {
            if (incident.getId().equals(incidentId)) {
                return incident;
            }
        }
        return null;
    }

    /**
     * Starts empty, so find returns null and publish emits an empty list before any read. keep and
     * cached are synchronized because both the io thread and the main thread use this field.
     */
    private List<Incident> latest = Collections.emptyList();

    private synchronized void keep(List<Incident> list) {
        latest = list;
    }

    private synchronized List<Incident> cached() {
        return latest;
    }

    /** Hands the log last read to the screens. */
    void publish() {
        incidents.onNext(cached());
    }

    private static List<Incident> openIncidents(List<Incident> all) {
        List<Incident> open = new ArrayList<>();
        for (Incident incident : all) {
            if (!incident.isDismissed()) {
                open.add(incident);
            }
        }
        Collections.sort(open, (a, b) -> Long.compare(b.getTimestamp(), a.getTimestamp()));
        return open;
    }

    /**
     * Synchronized so that concurrent first calls build only one service.
     */
    private synchronized IncidentApiService service() {
        if (service == null) {
            ServerPreferences preferences = new ServerPreferences();
            // The interceptor reads the access token on every request, so a renewed token is used
            // without rebuilding the service.
            OkHttpClient client = ApiEndpoints.getHttpClient().newBuilder()
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .header("Authorization", "Bearer " + preferences.getAccessToken()).build()))
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(ApiEndpoints.getBeekeeperUrl())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(IncidentApiService.class);
        }
        return service;
    }
}
