/*
 * Fetches the troubleshooting graph for a low-flow alert and hands it, with the sensor's node id,
 * to the attached view to start troubleshooting. attachView must come before startTroubleshooting,
 * which calls the view at once to show loading. detachView cancels a pending fetch and drops the
 * view, and results that arrive after that are ignored.
 */
package uk.co.lantenex.hive.ui.leak.product;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import uk.co.lantenex.hive.troubleshooting.TroubleshootingAlert;
import uk.co.lantenex.hive.troubleshooting.TroubleshootingGraph;
import uk.co.lantenex.hive.troubleshooting.TroubleshootingRepository;

/**
 * A small (low) flow the leak sensor noticed: the user can troubleshoot it step by step.
 */
public class LeakSensorLowFlowPresenter {

    public interface ViewContract {
        void launchTroubleshooting(String nodeId, TroubleshootingGraph troubleshootingGraph);

        void showLoading(boolean isLoading);

        void showError(Throwable throwable);
    }

    private final TroubleshootingRepository troubleshooting;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ViewContract view;
    /**
     * Stored at attach and passed unchanged to launchTroubleshooting.
     */
    private String nodeId;

    @Inject
    public LeakSensorLowFlowPresenter(TroubleshootingRepository troubleshooting) {
        this.troubleshooting = troubleshooting;
    }

    public void attachView(ViewContract view, String nodeId) {
        this.view = view;
        this.nodeId = nodeId;
    }

    public void detachView() {
        disposables.clear();
        view = null;
    }

    public void startTroubleshooting(TroubleshootingAlert alert) {
        // Called synchronously, so a view must be attached here; the null checks below guard only
        // the asynchronous results.
        view.showLoading(true);
        disposables.add(troubleshooting.getGraph(alert)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(graph -> {
                    if (view != null) {
                        view.showLoading(false);
                        view.launchTroubleshooting(nodeId, graph);
                    }
                }, error -> {
                    if (view != null) {
                        view.showError(error);
                    }
                }));
    }
}
