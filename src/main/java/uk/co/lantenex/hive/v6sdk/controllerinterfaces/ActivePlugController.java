/*
 * Keeps ActivePlugModel in step with the server for smart plugs whose manufacturer is Computime.
 * updateModel rebuilds the model from a NodeEntity: it filters smart-plug nodes by manufacturer,
 * wraps scheduler nodes as SyntheticSchedule and pairs each plug with its schedule.
 * setActivePlugState and setActivePlugSchedule send a node update first and write the model only
 * in the success callback, then pass the response to the caller's callback. setActivePlugSchedule
 * and resetSchedule read the plug from the model, so updateModel must have run for that id first.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import io.reactivex.Observable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import model.ActivePlugModel;
import model.V6Model;

import uk.co.lantenex.hive.v6sdk.schedule.model.GenericScheduleItem;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleIndex;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeekSchedule;
import uk.co.lantenex.hive.v6sdk.scheduling.ScheduleDefaults;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.ActivePlug;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node;
import uk.co.lantenex.hive.v6sdk.objects.SyntheticDeviceConfiguration;
import uk.co.lantenex.hive.v6sdk.objects.SyntheticSchedule;
import uk.co.lantenex.hive.v6sdk.util.NodeMapper;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public class ActivePlugController implements ControllerInterface {
    public static final String STATE_ON = "ON";
    private static final String STATE_OFF = "OFF";
    /**
     * Created once in the static initializer when the class loads; getInstance only returns it.
     */
    private static ActivePlugController controller;

    static {
        controller = new ActivePlugController();
    }

    public static ActivePlugController getInstance() {
        return controller;
    }

    public enum Params {
        state, manufacturer, model
    }

    public static final String MANUFACTURER_COMPUTIME = "Computime";

    /**
     * Removes through the iterator, since removing inside a for-each would throw
     * ConcurrentModificationException; the list from findNodesByType must therefore support
     * remove.
     */
    private List<Node> findActivePlugs(NodeEntity nodeEntity) {
        List<Node> activePlugNodes = NodeUtils.findNodesByType(nodeEntity, NodeTypes.SMART_PLUG_TYPE.getNodeTypeValue());

        for (Iterator<Node> iterator = activePlugNodes.iterator(); iterator.hasNext(); ) {
            Node activePlugNode = iterator.next();
            if (!isActivePLug(activePlugNode)) {
                iterator.remove();
            }
        }
        return activePlugNodes;
    }

    private boolean isActivePLug(Node node) {
        Object manufacture = NodeUtils.getProperty(node, Params.manufacturer.name());
        // The constant is the receiver, so a null or missing manufacturer property gives false
        // instead of throwing; the match is case-sensitive.
        return MANUFACTURER_COMPUTIME.equals(manufacture);
    }

    /**
     * The model is updated only on success, so a failed request leaves the cached state unchanged
     * and the caller sees the same error code and message.
     */
    public void setActivePlugState(final String id, final boolean on, final ResponseCallback<NodeEntity> callback) {
        final ResponseCallback<NodeEntity> updateNodeCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity successResponse) {
                ActivePlugModel.getInstance().setState(id, on);
                callback.onSuccess(successResponse);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        };
        String newState = on ? STATE_ON : ActivePlugController.STATE_OFF;
        NodeEntity update = NodeUtils.updateProperty(id, Params.state.name(), newState, false);
        NodeController.getInstance().updateNode(updateNodeCallback, update, id);
    }

    /**
     * Hands the configuration to SyntheticControlSchedulerController, which adds or updates the
     * scheduler node; on success the model gets the new schedule id, sorted schedule and, if
     * scheduling is on, the state of the current slot.
     */
    public void setActivePlugSchedule(final String id, final WeekSchedule schedule, final boolean isScheduleSet, final ResponseCallback<NodeEntity> callback) {
        SyntheticDeviceConfiguration configuration = new SyntheticDeviceConfiguration(isScheduleSet, schedule);
        ResponseCallback<NodeEntity> updateNodeCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity successResponse) {
                // Takes the id of the first node in the response as the schedule id, so the
                // response must hold at least one node.
                SyntheticControlSchedulerController.getInstance().updateSyntheticScheduleInModel(id, null, configuration, successResponse.getNodes().get(0).getId(), NodeTypes.SYNTHETIC_CONTROL_SCHEDULER);
                // Sorts the caller's schedule object in place; that same object is then searched
                // for the current slot and stored in the model.
                schedule.sort();
                // Only when scheduling is on does the plug state follow the schedule; a null index
                // or null item leaves the state as it was.
                if (isScheduleSet) {
                    ScheduleIndex scheduleIndex = ScheduleDefaults.getScheduleIndex(schedule);
                    if (scheduleIndex != null) {
                        GenericScheduleItem currentSchedule = schedule.get(scheduleIndex.getDay()).get(scheduleIndex.getItem());
                        if (currentSchedule != null) {
                            ActivePlugModel.getInstance().setState(id, currentSchedule.getState());
                        }
                    }
                }
                ActivePlugModel.getInstance().setSchedule(id, schedule, isScheduleSet);
                callback.onSuccess(successResponse);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        };
        // The plug must already be in ActivePlugModel, since its current schedule id is read here
        // to choose add or update.
        ActivePlug activePlug = ActivePlugModel.getInstance().getActivePlug(id);
        SyntheticControlSchedulerController.getInstance().addOrUpdateSyntheticSchedule(id, null, configuration, activePlug.getScheduleId(), updateNodeCallback, NodeTypes.SYNTHETIC_CONTROL_SCHEDULER);
    }

    /**
     * Resets the value returned by copy() for profileVersion and resends it with the plug's
     * current on/off scheduling flag; the wrapper callback only forwards both outcomes.
     */
    public void resetSchedule(final String id, String profileVersion, final ResponseCallback<NodeEntity> callback) {
        ResponseCallback<NodeEntity> setUpdateCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity successResponse) {
                callback.onSuccess(successResponse);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        };

        ActivePlug activePlug = ActivePlugModel.getInstance().getActivePlug(id);
        WeekSchedule schedule = activePlug.getSchedule().copy();
        schedule.reset(profileVersion);
        setActivePlugSchedule(id, schedule, activePlug.isScheduleOn(), setUpdateCallback);
    }

    /**
     * Collects nodes of either scheduler type and wraps each in a SyntheticSchedule; fromIterable
     * emits synchronously, so blockingGet returns at once.
     */
    private List<SyntheticSchedule> findSyntheticSchedules(NodeEntity nodeEntity) {
        List<Node> syntheticNodes = NodeUtils.findNodesOfTypes(nodeEntity, NodeTypes.SYNTHETIC_CONTROL_SCHEDULER.getNodeTypeValue(), NodeTypes.SYNTHETIC_CONTROL_SCHEDULER2.getNodeTypeValue());
        return Observable.fromIterable(syntheticNodes).map(SyntheticSchedule::new).toList().blockingGet();
    }

    /**
     * Updates the model using the node entity held in V6Model
     */
    public void updateModel() {
        updateModel(V6Model.getInstance().getNodeEntity());
    }

    /**
     * Updates the model using the supplied nodeEntity
     */
    @Override
    public void updateModel(NodeEntity nodeEntity) {
        // Clears first, so plugs no longer present in the entity do not survive the rebuild.
        ActivePlugModel.getInstance().clearAndResetData();
        List<Node> activePlugNodes = findActivePlugs(nodeEntity);
        List<SyntheticSchedule> schedules = findSyntheticSchedules(nodeEntity);
        // Pairs plugs with schedules by consumer; a plug with no schedule gets
        // SyntheticSchedule(null), so an ActivePlug is never built with a null schedule.
        Map<String, ActivePlug> activePlugs = NodeMapper.mapNodesToSchedules(activePlugNodes, schedules, SyntheticSchedule::getConsumer, (aNode, schedule) -> new ActivePlug(aNode, schedule == null ? new SyntheticSchedule(null) : schedule));
        ActivePlugModel.getInstance().setActivePlugs(activePlugs);
    }
}
