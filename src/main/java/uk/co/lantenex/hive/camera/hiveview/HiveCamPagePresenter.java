/*
 * Drives the camera page around its stream for one node id. register() fills the page at once: it
 * looks up the node, closes the page if the node is missing, and otherwise shows the title, asks
 * for the stream and loads the moments mode to remember whether it was active. Each later moments
 * reload from onRetryRequested is compared against that remembered value and reports at most one
 * outcome. unregister() cancels pending loads.
 */
package uk.co.lantenex.hive.camera.hiveview;

import javax.inject.Inject;
import javax.inject.Named;

import io.reactivex.disposables.CompositeDisposable;

import uk.co.lantenex.hive.camera.hiveview.momentsmode.MomentsModeConfig;
import uk.co.lantenex.hive.core.scheduling.SchedulerProvider;
import uk.co.lantenex.hive.v65sdk.controllers.HiveCamController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Opens the camera page for the camera of its node id: titles it and asks for the stream, closes the page when the
 * camera is gone, and tells which way the moments mode went when the user comes back from the moments screen.
 */
public class HiveCamPagePresenter implements HiveCamPageContract {

    private final String nodeId;
    private final HiveCamStreamRepository repository;
    private final SchedulerProvider schedulers;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Listener listener;
    /**
     * This is null until the first moments load succeeds. The comparisons treat null as inactive,
     * so a first reload that finds the mode active reports it as switched on.
     */
    private Boolean momentsActive;

    @Inject
    public HiveCamPagePresenter(@Named("nodeId") String nodeId, HiveCamStreamRepository repository,
                                SchedulerProvider schedulers) {
        this.nodeId = nodeId;
        this.repository = repository;
        this.schedulers = schedulers;
    }

    @Override
    public void register(Listener listener) {
        this.listener = listener;
        // The page is filled right away on registration. showCamera does nothing while no listener
        // is set.
        showCamera();
    }

    @Override
    public void unregister() {
        // Pending loads are cancelled before the listener is dropped, so their callbacks cannot
        // reach a page that has gone.
        disposables.clear();
        listener = null;
    }

    @Override
    public void onWifiSettingsResult() {
        // The node is refreshed from the service before the page is redrawn, so a camera removed
        // in the meantime closes the page.
        disposables.add(HiveCamController.getInstance().getNodeUpdateCompletable(nodeId)
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.mainThread())
                .subscribe(this::showCamera, error -> {
                    if (listener != null) {
                        listener.onGenericError();
                    }
                }));
    }

    @Override
    public void onRetryRequested() {
        disposables.add(repository.loadMomentsMode()
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.mainThread())
                .subscribe(this::onMomentsMode, error -> {
                    if (listener != null) {
                        listener.onGenericError();
                    }
                }));
    }

    private void showCamera() {
        if (listener == null) {
            return;
        }
        NodeEntity.Node node = NodeUtils.getNodeById(nodeId);
        if (node == null) {
            listener.close();
            return;
        }
        listener.showTitle(node.getName());
        listener.onStreamRequested();
        disposables.add(repository.loadMomentsMode()
                .subscribeOn(schedulers.background())
                .observeOn(schedulers.mainThread())
                .subscribe(config -> momentsActive = config.isActive(System.currentTimeMillis()), error -> { }));
    }

    private void onMomentsMode(MomentsModeConfig config) {
        if (listener == null) {
            return;
        }
        boolean active = config.isActive(System.currentTimeMillis());
        boolean armed = repository.isArmed();
        // Gives one outcome per reload, checked in order. For example, remembered active, now
        // inactive and armed gives onMomentsSwitchedOffDetectionOn. Active while disarmed gives
        // onMomentsDetectionOff whatever came before, and an unchanged activity reports nothing.
        if (active && !armed) {
            listener.onMomentsDetectionOff();
        } else if (active && !Boolean.TRUE.equals(momentsActive)) {
            listener.onMomentsSwitchedOn();
        } else if (!active && Boolean.TRUE.equals(momentsActive)) {
            if (armed) {
                listener.onMomentsSwitchedOffDetectionOn();
            } else {
                listener.onMomentsSwitchedOff();
            }
        }
        // Remembered for the next reload, whichever branch ran.
        momentsActive = active;
    }
}
