package uk.co.lantenex.hive.ui.leak;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Single;
import model.V6Model;
import uk.co.lantenex.hive.devicesgrouping.NodeCalls;
import uk.co.lantenex.hive.leaksensor.FlowTime;
import uk.co.lantenex.hive.leaksensor.LeakSensor;
import uk.co.lantenex.hive.model.SelectedDeviceIdProvider;
import uk.co.lantenex.hive.ui.base.BaseActivity;
import uk.co.lantenex.hive.ui.leak.settings.model.LeakSensorWifiInfo;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * The user's leak sensors as the platform holds them (nodes): reads a sensor, its Wi-Fi module details, and changes
 * its settings. Built for a screen of the sensor's settings, it also carries that screen's activity.
 */
public class LeakRepository {

    private final BaseActivity activity;

    @Inject
    public LeakRepository() {
        // Instances built by injection have no activity, so getActivity returns null for them.
        this(null);
    }

    public LeakRepository(BaseActivity activity) {
        this.activity = activity;
    }

    /** @return the activity of the settings screen this repository was built for */
    public BaseActivity getActivity() {
        return activity;
    }

    /**
     * @return the sensor of the given id, or the selected one (else the first one) when the id is null
     */
    public Single<LeakSensor> getLeakSensor(String nodeId) {
        // The lookup runs on subscription, on the subscriber's scheduler. A missing sensor becomes
        // an error of the Single, never a null value.
        return Single.fromCallable(() -> {
            NodeEntity.Node node = findNode(nodeId);
            if (node == null) {
                throw new IllegalStateException("No leak sensor " + nodeId);
            }
            return new LeakSensor(node);
        });
    }

    public Single<LeakSensorWifiInfo> getWifiInfo(String nodeId) {
        // Fails the same way as getLeakSensor when no sensor is found.
        return getLeakSensor(nodeId).map(sensor -> new LeakSensorWifiInfo(sensor.getDeviceId(), sensor.getFirmwareVersion()));
    }

    /** Sets how long water must flow before the sensor raises a large-flow alert. */
    public Completable setFlowTime(String nodeId, FlowTime flowTime) {
        // Reads the sensor first so a null id resolves to the selected or first sensor. The update
        // is then sent to that sensor's id.
        return getLeakSensor(nodeId).flatMapCompletable(sensor -> NodeCalls.update(sensor.getId(),
                NodeUtils.buildNodeEntity(sensor.getId(), LeakSensor.ATTRIBUTE_LARGE_LEAK_DURATION, flowTime.getDuration(), false)));
    }

    private NodeEntity.Node findNode(String nodeId) {
        NodeEntity nodes = V6Model.getInstance().getNodeEntity();
        // No nodes loaded yet means no sensor.
        if (nodes == null) {
            return null;
        }
        // An explicit id wins over the selected sensor. Only when there is neither is the first
        // leak sensor among the nodes taken.
        String id = nodeId != null ? nodeId : SelectedDeviceIdProvider.getInstance().getCurrentLeakSensorId();
        if (id != null) {
            return NodeUtils.findNodeById(nodes, id);
        }
        List<NodeEntity.Node> sensors = NodeUtils.findNodesOfType(nodes, NodeTypes.LEAK_SENSOR.getNodeTypeValue());
        return sensors.isEmpty() ? null : sensors.get(0);
    }
}
