package uk.co.lantenex.hive.troubleshooting;

import javax.inject.Inject;

import io.reactivex.Single;

/**
 * Loads the troubleshooting of an alert.
 */
public class TroubleshootingRepository {

    @Inject
    public TroubleshootingRepository() {
    }

    /**
     * @return the troubleshooting of the alert; an error for an alert without one
     */
    public Single<TroubleshootingGraph> getGraph(TroubleshootingAlert alert) {
        // fromCallable builds the graph on subscribe and turns its exception into the Single's
        // error.
        return Single.fromCallable(() -> TroubleshootingGraph.forAlert(alert));
    }
}
