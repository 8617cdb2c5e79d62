/*
 * Creates, updates and reads synthetic scheduler nodes that link one consumer node and one
 * producer node through a SyntheticDeviceConfiguration. addOrUpdateSyntheticSchedule sends such a
 * node to the server through NodeController. updateSyntheticScheduleInModel writes the same
 * attributes straight into the local model, adding the node when it is missing. The getters decode
 * those attributes back into typed objects through a Gson JSON round trip, and
 * getAllSyntheticRuleSchedulerNodes indexes the contact and motion scheduler nodes by id.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.HubModel;
import model.V6Model;
import model.V6ModelUtils;

import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.Consumers;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.Producer;
import uk.co.lantenex.hive.v6sdk.objects.Producers;
import uk.co.lantenex.hive.v6sdk.objects.SyntheticDeviceConfiguration;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public class SyntheticControlSchedulerController {

    /**
     * Lazily created shared instance; the private constructor leaves getInstance as the only way
     * to obtain one.
     */
    private static SyntheticControlSchedulerController instance;

    private SyntheticControlSchedulerController() {}

    public static SyntheticControlSchedulerController getInstance() {
        if (instance == null) {
            instance = new SyntheticControlSchedulerController();
        }
        return instance;
    }

    public HashMap<String, NodeEntity.Node> getAllSyntheticRuleSchedulerNodes() {
        List<NodeEntity.Node> syntheticNodes = new ArrayList<>();
        // Contact nodes are added before motion nodes, so if both lists hold the same id, the
        // motion node ends up in the map.
        syntheticNodes.addAll(NodeUtils.getNodesByType(
                NodeTypes.SYNTHETIC_RULE_CONTROL_SCHEDULER_CONTACT.getNodeTypeValue()));
        syntheticNodes.addAll(NodeUtils.getNodesByType(
                NodeTypes.SYNTHETIC_RULE_CONTROL_SCHEDULER_MOTION.getNodeTypeValue()));
        HashMap<String, NodeEntity.Node> syntheticNodeMap = new HashMap<>();
        for (NodeEntity.Node synNode : syntheticNodes) {
            syntheticNodeMap.put(synNode.getId(), synNode);
        }
        return syntheticNodeMap;
    }

    public void addOrUpdateSyntheticSchedule(String consumerNodeId, String producerNodeId,
                                              SyntheticDeviceConfiguration
                                                      schedulerSretSDConfig,
                                             String syntheticScheduleNodeId,
                                             ResponseCallback<NodeEntity> updateScheduleCallback,
                                             NodeTypes nodeTypes) {

        // A fresh node that carries only its type, its hub parent and the attributes set below;
        // its id is not set and instead travels separately as syntheticScheduleNodeId.
        NodeEntity.Node updateNode = new NodeEntity.Node();
        updateNode.setNodeType(nodeTypes.getNodeTypeValue());
        updateNode.setParentNodeId(HubModel.getInstance().getHubID());

        // A null consumer or producer id leaves that attribute out of the node sent.
        if (null != consumerNodeId) {
            // consumers
            String[] consumers = {consumerNodeId};
            // Sent as a one-element array holding the consumer id.
            NodeUtils.setAttribute(updateNode, Params.consumers.name(), consumers, false);
        }

        if (null != producerNodeId) {
            // producers
            Producer producers[] = {new Producer(producerNodeId)};
            NodeUtils.setAttribute(updateNode, Params.producers.name(), producers, false);
        }

        // synthetic device configuration
        NodeUtils.setAttribute(updateNode, Params.syntheticDeviceConfiguration.name(),
                schedulerSretSDConfig, false);

        // Wraps the single node in an entity, which is the form NodeController accepts.
        NodeEntity nodeEntity = new NodeEntity().withNode(updateNode);

        // Either update a synthetic node or create one.
        if (null == syntheticScheduleNodeId) {
            // A null id creates a new node; any other id updates the node with that id. Both paths
            // report through the same callback.
            NodeController.getInstance().createNode(updateScheduleCallback, nodeEntity);
        } else {
            NodeController.getInstance().updateNode(updateScheduleCallback, nodeEntity,
                    syntheticScheduleNodeId);
        }
    }

    public void updateSyntheticScheduleInModel(String consumerNodeId, String producerNodeId,
                                                SyntheticDeviceConfiguration
                                                      schedulerSretSDConfig,
                                             String syntheticScheduleNodeId,
                                                NodeTypes nodeTypes) {
        NodeEntity.Node updateNode;
        // An existing id is looked up in the model. With no id, a new unattached node is built
        // with its type and hub parent.
        if (syntheticScheduleNodeId != null) {
            updateNode = NodeUtils.getNode(syntheticScheduleNodeId);
        } else {
            updateNode = new NodeEntity.Node();
            updateNode.setNodeType(nodeTypes.getNodeTypeValue());
            updateNode.setParentNodeId(HubModel.getInstance().getHubID());
        }

        // Reached only when an id was given but the model has no node with it. The node is then
        // created with that id and appended to the model's node list so the merge below has a
        // target.
        if (updateNode == null) {
            updateNode = NodeUtils.createNodeWithId(syntheticScheduleNodeId);
            updateNode.setNodeType(nodeTypes.getNodeTypeValue());
            // Add to model
            V6Model.getInstance().getNodeEntity().getNodes().add(updateNode);
        }

        if (null != consumerNodeId) {
            List<String> consumersList = new ArrayList<>();
            consumersList.add(consumerNodeId);
            // Here the consumer and producer are stored as single-element lists rather than the
            // arrays used for the server request.
            NodeUtils.setAttribute(updateNode, Params.consumers.name(), consumersList, true);
        }
        if (null != producerNodeId) {
            List<Producer> producersList = new ArrayList<>();
            producersList.add(new Producer(producerNodeId));
            NodeUtils.setAttribute(updateNode, Params.producers.name(), producersList, false);
        }

        NodeUtils.setAttribute(updateNode, Params.syntheticDeviceConfiguration.name(),
                schedulerSretSDConfig, true);

        NodeEntity nodeEntity = new NodeEntity().withNode(updateNode);

        // Merges the node's attributes into the matching model node; no request is sent.
        V6ModelUtils.mergeAttributesIntoModelNode(nodeEntity);
    }

    public String getConsumer(NodeEntity.Node node) {
        String consumer = null;
        // The attribute value is serialised back to JSON and parsed as Consumers, turning whatever
        // generic form it holds into a typed list. The result is null when the attribute is
        // missing or the list is empty, and otherwise it is the first entry.
        final Object consumerValue = NodeUtils.getAttributeValue(node, Params.consumers.name());
        if (consumerValue != null) {
            final Gson gson = new Gson();
            final String json = gson.toJson(consumerValue);
            if (gson.fromJson(json, Consumers.class).size() > 0) {
                consumer = gson.fromJson(json, Consumers.class).get(0);
            }

        }
        return consumer;
    }

    /**
     * Same round trip as getConsumer, but parsing Producers and returning the first Producer, or
     * null.
     */
    public Producer getProducer(NodeEntity.Node node) {
        Producer producer = null;
        final Object producerValue = NodeUtils.getAttributeValue(node, Params.producers.name());
        if (producerValue != null) {
            final Gson gson = new Gson();
            final String json = gson.toJson(producerValue);
            if (gson.fromJson(json, Producers.class).size() > 0) {
                producer = gson.fromJson(json, Producers.class).get(0);
            }

        }
        return producer;
    }

    /**
     * Decodes the configuration attribute with the same JSON round trip, and returns null when the
     * attribute is absent.
     */
    public SyntheticDeviceConfiguration getSyntheticDeviceConfiguration(NodeEntity.Node node) {
        SyntheticDeviceConfiguration retriggerSD = null;
        final Object rtSnDsdValue = NodeUtils.getAttributeValue(node, Params.syntheticDeviceConfiguration.name());
        if (rtSnDsdValue != null) {
            final Gson gson = new Gson();
            final String rtSnDsdJson = gson.toJson(rtSnDsdValue);
            retriggerSD = gson.fromJson(rtSnDsdJson, SyntheticDeviceConfiguration.class);
        }
        return retriggerSD;
    }

    /**
     * The constant names are used as the attribute keys through name(); enabled is not used in
     * this class.
     */
    public enum Params {
        syntheticDeviceConfiguration, consumers, producers, enabled
    }
}
