package uk.co.lantenex.hive.ui.dashboard;

import javax.inject.Inject;

import model.V6Model;

import uk.co.lantenex.hive.eventbus.core.DeviceStatusEvent;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * Reads the home's devices from the cloud again when the dashboard is looked at (a page or the list shown) and
 * posts a DeviceStatusEvent for each, so the circles show the fresh state. Not more often than every few seconds.
 */
public class DashboardRefresher {

    static final long MIN_INTERVAL_MILLIS = 10_000;

    private long lastRefresh;
    private boolean refreshing;

    @Inject
    public DashboardRefresher() {
    }

    /**
     * Does nothing while a read is in flight or within MIN_INTERVAL_MILLIS of the last start, so a
     * call 4 s after the previous start is dropped.
     */
    public void refresh() {
        long now = System.currentTimeMillis();
        if (refreshing || now - lastRefresh < MIN_INTERVAL_MILLIS) {
            return;
        }
        refreshing = true;
        // The interval counts from when the read starts, not when it ends, so a failed read also
        // blocks another try for 10 s.
        lastRefresh = now;
        RefreshController.getInstance().getAndSaveAllNodes(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                refreshing = false;
                // Events are built from the saved model, not from the response argument.
                NodeEntity nodes = V6Model.getInstance().getNodeEntity();
                if (nodes != null) {
                    for (NodeEntity.Node node : nodes.getNodes()) {
                        EventBus.post(new DeviceStatusEvent(node.getId()));
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                refreshing = false;
                // A failure is posted once, with a null id, rather than once per device.
                DeviceStatusEvent failed = new DeviceStatusEvent(null);
                failed.setIsOK(false);
                failed.setStatusCodeAndBody(new String[]{errorCode, responseBody});
                EventBus.post(failed);
            }
        });
    }
}
