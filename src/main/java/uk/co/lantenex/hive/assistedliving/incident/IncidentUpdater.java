package uk.co.lantenex.hive.assistedliving.incident;

import io.reactivex.Completable;

import javax.inject.Inject;

/**
 * Brings the incident screens up to date with the log last read (after a push notification, a refresh).
 */
public class IncidentUpdater {

    private final IncidentRepository repository;

    @Inject
    public IncidentUpdater(IncidentRepository repository) {
        this.repository = repository;
    }

    /**
     * Publishes only when subscribed; it does not read the log from the platform.
     */
    public Completable update() {
        return Completable.fromAction(repository::publish);
    }
}
