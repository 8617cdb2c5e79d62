/*
 * Base for the light controllers: writes on/off state, brightness and identify mode to a light
 * node, reads its synthetic device configuration and manages the LIGHT_CONTROL_SCHEDULER nodes
 * that carry light schedules. Writes follow one pattern: NodeUtils.buildNodeEntity builds an
 * entity holding just the changed attributes. NodeController then sends it to the server, or
 * V6ModelUtils merges it into the local model. createSyntheticNode assembles scheduler nodes,
 * either detached for a request or found or added in the shared model for a local update.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces.light;

import com.google.gson.Gson;

import java.util.List;

import model.HubModel;
import model.V6Model;
import model.V6ModelUtils;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.ControllerInterface;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.SyntheticControlSchedulerController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node;
import uk.co.lantenex.hive.v6sdk.objects.light.LightConfiguration;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public abstract class LightController implements ControllerInterface {
    /**
     * Typed as Object so it can sit in the Object[] of attribute values; the boxed 2 is sent as
     * identifyModeActiveDurationInSeconds.
     */
    private static final Object IDENTIFY_MODE_DURATION = 2;
    private static final String STATE_ON = "ON";
    private static final String STATE_OFF = "OFF";

    public enum Params {
        state,
        manufacturer,
        brightness,
        hsvValue,
        identifyModeActive,
        identifyModeActiveDurationInSeconds
    }

    /**
     * true maps to "ON" and false to "OFF" in the state attribute.
     */
    public void setState(String nodeId,
                         boolean state,
                         ResponseCallback<NodeEntity> responseCallback) {

        final String newState = state ? STATE_ON : STATE_OFF;

        NodeEntity nodeToUpdate = NodeUtils.buildNodeEntity(nodeId, LightController.Params.state.name(), newState, false);
        NodeController.getInstance().updateNode(responseCallback, nodeToUpdate, nodeId);
    }

    /**
     * Sets identifyModeActive to true together with a 2-second duration in one update.
     */
    public void identifyMe(String nodeId,
                           ResponseCallback<NodeEntity> responseCallback) {

        NodeEntity nodeToUpdate = NodeUtils.buildNodeEntity(nodeId,
                new String[]{Params.identifyModeActive.name(), Params.identifyModeActiveDurationInSeconds.name()},
                new Object[]{true, IDENTIFY_MODE_DURATION},
                false);
        NodeController.getInstance().updateNode(responseCallback, nodeToUpdate, nodeId);
    }

    public void setBrightness(String nodeId,
                              double brightness,
                              ResponseCallback<NodeEntity> responseCallback) {
        NodeEntity nodeToUpdate = NodeUtils.buildNodeEntity(nodeId,
                LightController.Params.brightness.name(), brightness,
                false);
        NodeController.getInstance().updateNode(responseCallback, nodeToUpdate, nodeId);
    }

    public List<Node> getLightControlSchedulerNodes() {
        return NodeUtils.getNodesOfType(NodeTypes.LIGHT_CONTROL_SCHEDULER.getNodeTypeValue());
    }

    public void setBrightnessInModel(String nodeId, double brightness) {
        final NodeEntity nodeEntity = NodeUtils.buildNodeEntity(nodeId,
                LightController.Params.brightness.name(), brightness,
                false);
        V6ModelUtils.mergeAttributesIntoModelNode(nodeEntity);
    }

    public void setStateInModel(String nodeId, boolean state) {
        final NodeEntity nodeEntity = NodeUtils.buildNodeEntity(nodeId,
                LightController.Params.state.name(), state ? STATE_ON : STATE_OFF,
                false);
        V6ModelUtils.mergeAttributesIntoModelNode(nodeEntity);
    }


    <T> T getConfiguration(Node node, Class<T> configurationClass) {
        // The attribute arrives as a generic object, so it is turned back into JSON and parsed as
        // the requested class; each subclass passes its own configuration type. Returns null when
        // the attribute is absent.
        Object syntheticDeviceConfiguration = NodeUtils.getAttributeValue(node, SyntheticControlSchedulerController.Params.syntheticDeviceConfiguration.name());
        if (syntheticDeviceConfiguration == null) {
            return null;
        }

        Gson gson = new Gson();
        String configurationString = gson.toJson(syntheticDeviceConfiguration);

        return gson.fromJson(configurationString, configurationClass);
    }

    private Node createSyntheticNode(String nodeId, String consumer, LightConfiguration configuration) {
        Node node;
        // With a nodeId, the model node is reused; a missing one is created, typed and appended to
        // the model's node list before any attribute is set.
        if (nodeId != null) {
            node = NodeUtils.findNode(nodeId);
            if (node == null) {
                node = NodeUtils.createNode(nodeId);
                node.setNodeType(NodeTypes.LIGHT_CONTROL_SCHEDULER.getNodeTypeValue());
                V6Model.getInstance().getNodeEntity().getNodes().add(node);
            }
        } else {
            // Without a nodeId, a new node parented to the hub ID is built and never added to the
            // model.
            node = new Node();
            node.setNodeType(NodeTypes.LIGHT_CONTROL_SCHEDULER.getNodeTypeValue());
            node.setParentNodeId(HubModel.getInstance().getHubID());
        }

        // consumers is set only for a non-null consumer, as a one-element array, while the
        // configuration below is set every time.
        if (consumer != null) {
            String[] consumers = {consumer};
            NodeUtils.setAttribute(node, SyntheticControlSchedulerController.Params.consumers.name(), consumers, false);
        }
        NodeUtils.setAttribute(node, SyntheticControlSchedulerController.Params.syntheticDeviceConfiguration.name(), configuration, false);

        return node;
    }

    /**
     * Always sends a detached node that this code gives no id; a null nodeId creates a new
     * scheduler node, otherwise the same body updates the node with that id.
     */
    public void addOrUpdateSchedule(String consumer, LightConfiguration configuration, String nodeId, ResponseCallback<NodeEntity> responseCallback) {
        Node node = createSyntheticNode(null, consumer, configuration);
        NodeEntity nodeEntity = new NodeEntity().withNode(node);

        if (nodeId == null) {
            NodeController.getInstance().createNode(responseCallback, nodeEntity);
        } else {
            NodeController.getInstance().updateNode(responseCallback, nodeEntity, nodeId);
        }
    }

    /**
     * Passing nodeId makes createSyntheticNode find or add the model node, whose attributes are
     * then merged into the model with no request.
     */
    public void updateScheduleInModel(String consumer, String nodeId, LightConfiguration configuration) {
        Node node = createSyntheticNode(nodeId, consumer, configuration);
        NodeEntity nodeEntity = new NodeEntity().withNode(node);
        V6ModelUtils.mergeAttributesIntoModelNode(nodeEntity);
    }

    public String getLightScheduleConsumer(Node node) {
        return SyntheticControlSchedulerController.getInstance().getConsumer(node);
    }

    /**
     * Merges the given entity's attributes into the local model.
     */
    @Override
    public void updateModel(NodeEntity nodeEntity) {
        V6ModelUtils.mergeAttributesIntoModelNode(nodeEntity);
    }

}
