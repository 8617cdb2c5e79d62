/*
 * Picks out boiler-module nodes from a NodeEntity and classifies their model. A thermostat or
 * connected-boiler node counts as a boiler module when its model property contains "invensys" in
 * any case or its parent id equals the hub id from HubModel, so HubModel must hold a non-null hub
 * id before these lookups run. getBoilerModuleModel maps the model string to one enum name by
 * ordered substring checks, using the node tree to split CL03 into single- or dual-channel.
 * Zone-name helpers read a zoneName property, falling back to the node name, and build an update
 * entity without sending it.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import model.HubModel;
import model.V6Model;

import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public class BoilerModuleController {

    /**
     * Names are compared lower-cased as substrings of the model property, so "SLR2-ABC" matches
     * SLR2.
     */
    public enum BoilerModuleModels {
        INVENSYS, SLR1, ALMB01, SLR2, ALMB02, SLT4, ADI001, ADI002, CL03
    }

    public enum Params {
        zoneName
    }

    private static BoilerModuleController instance = new BoilerModuleController();

    private BoilerModuleController() {
    }

    public static BoilerModuleController getInstance() {
        return instance;
    }

    /**
     * Thermostat nodes are scanned before connected-boiler nodes and the first match wins; for
     * example a thermostat parented by the hub is returned ahead of any boiler, and null comes
     * back when nothing matches.
     */
    public Node getNode(NodeEntity nodeEntity) {
        String hubID = HubModel.getInstance().getHubID();
        List<Node> thermostatNodes = NodeUtils.findNodesByType(nodeEntity, NodeTypes.THERMOSTAT_NODE_TYPE.getNodeTypeValue());
        thermostatNodes.addAll(NodeUtils.findNodesByType(nodeEntity, NodeTypes.CONNECTED_BOILER.getNodeTypeValue()));
        for (int i = 0; i < thermostatNodes.size(); i++) {
            Node node = thermostatNodes.get(i);
            String parentNodeId = NodeUtils.getParentNodeId(node);
            Object modelProperty = NodeUtils.getProperty(node, CommonParams.model.name());
            if (modelProperty instanceof String && ((String) modelProperty).toLowerCase().contains(BoilerModuleModels.INVENSYS.name().toLowerCase())) {
                return node;
            }

            if (hubID.equals(parentNodeId)) {
                return node;
            }
        }
        return null;
    }

    public ArrayList<Node> getBoilerModules() {
        return getBoilerModules(V6Model.getInstance().getNodeEntity());
    }

    /**
     * Same test as getNode but keeps every match; the else branch means a node passing both
     * conditions is added once.
     */
    public ArrayList<Node> getBoilerModules(NodeEntity nodeEntity) {
        String hubID = HubModel.getInstance().getHubID();
        ArrayList<Node> boilerModules = new ArrayList<>();
        List<Node> thermostatNodes = NodeUtils.findNodesByType(nodeEntity, NodeTypes.THERMOSTAT_NODE_TYPE.getNodeTypeValue());
        thermostatNodes.addAll(NodeUtils.findNodesByType(nodeEntity, NodeTypes.CONNECTED_BOILER.getNodeTypeValue()));
        for (int i = 0; i < thermostatNodes.size(); i++) {
            Node node = thermostatNodes.get(i);
            String parentNodeId = NodeUtils.getParentNodeId(node);
            Object modelProperty = NodeUtils.getProperty(node, CommonParams.model.name());
            if (modelProperty instanceof String && ((String) modelProperty).toLowerCase().contains(BoilerModuleModels.INVENSYS.name().toLowerCase())) {
                boilerModules.add(node);
            } else {
                if (hubID.equals(parentNodeId)) {
                    boilerModules.add(node);
                }
            }
        }
        return boilerModules;
    }

    public String getBoilerModuleModel(NodeEntity nodeEntity) {
        Node node = getNode(nodeEntity);
        if(node == null)
            return null;
        return getBoilerModuleModel(node);
    }

    public String getBoilerModuleModel(Node node) {
        return getBoilerModuleModel(node, V6Model.getInstance().getNodeEntity());
    }

    public String getBoilerModuleModel(Node node, NodeEntity nodeEntity) {
        if (!(NodeUtils.hasNodeType(node, NodeTypes.THERMOSTAT_NODE_TYPE) || NodeUtils.hasNodeType(node, NodeTypes.CONNECTED_BOILER))) {
            return null;
        }
        String modelNumber;

        // "model" is already lower-case, so toLowerCase leaves the key unchanged.
        Object modelProperty = NodeUtils.getProperty(node, CommonParams.model.name().toLowerCase());
        if (modelProperty instanceof String) {
            modelNumber = (String) modelProperty;

            // Checks run in this order and the first hit wins; for model "SLR2", isSLR1 finds none
            // of "slr1", "almb01", "adi001" or "cl03", so SLR2 is returned.
            if (isINVENSYS(modelNumber)) {
                return BoilerModuleModels.INVENSYS.name();
            } else if (isSLR1(nodeEntity, node, modelNumber)) {
                return BoilerModuleModels.SLR1.name();
            } else if (isSLR2(nodeEntity, node, modelNumber)) {
                return BoilerModuleModels.SLR2.name();
            }  else if (isSLT4(modelNumber)) {
                return BoilerModuleModels.SLT4.name();
            }
        }
        return null;
    }

    private boolean isINVENSYS(String model) {
        return model.toLowerCase().contains(BoilerModuleModels.INVENSYS.name().toLowerCase());
    }

    /**
     * && binds tighter than ||, so the single-channel test qualifies only the CL03 match; SLR1,
     * ALMB01 and ADI001 match on the name alone.
     */
    private boolean isSLR1(NodeEntity nodeEntity, Node node, String model) {
        return model.toLowerCase().contains(BoilerModuleModels.SLR1.name().toLowerCase())
                || model.toLowerCase().contains(BoilerModuleModels.ALMB01.name().toLowerCase())
                || model.toLowerCase().contains(BoilerModuleModels.ADI001.name().toLowerCase())
                || model.toLowerCase().contains(BoilerModuleModels.CL03.name().toLowerCase()) && isSingleChannel(node, nodeEntity);

    }

    /**
     * As in isSLR1, only the CL03 match depends on the channel test, here negated, so a CL03 node
     * is classed as exactly one of SLR1 or SLR2.
     */
    private boolean isSLR2(NodeEntity nodeEntity, Node node, String model) {
        return model.toLowerCase().contains(BoilerModuleModels.SLR2.name().toLowerCase())
                || model.toLowerCase().contains(BoilerModuleModels.ALMB02.name().toLowerCase())
                || model.toLowerCase().contains(BoilerModuleModels.ADI002.name().toLowerCase())
                || model.toLowerCase().contains(BoilerModuleModels.CL03.name().toLowerCase()) && !isSingleChannel(node, nodeEntity);

    }

    private boolean isSLT4(String model) {
        return model.toLowerCase().contains(BoilerModuleModels.SLT4.name().toLowerCase());
    }

    /**
     * True only when some thermostat or boiler node has the hub as parent and exactly one such
     * node has the given node's id as parent; with hub H, A under H and B under A, asking about A
     * gives true, while adding C under A gives false.
     */
    private boolean isSingleChannel(Node boilerModuleNode, final NodeEntity nodeEntity) {
        String hiveHubID = HubModel.getInstance().getHubID();
        ArrayList<Node> boilerModules = new ArrayList<>();
        Node hiveHubNode = null;
        List<Node> nodes = NodeUtils.findNodesByType(nodeEntity, NodeTypes.THERMOSTAT_NODE_TYPE.getNodeTypeValue());
        nodes.addAll(NodeUtils.findNodesByType(nodeEntity, NodeTypes.CONNECTED_BOILER.getNodeTypeValue()));
        for (Node node : nodes) {
            String parentNodeId = NodeUtils.getParentNodeId(node);
            if (hiveHubID.equals(parentNodeId)) {
                // Stores the node passed in, not the loop node, so later parent checks compare
                // against boilerModuleNode's id.
                hiveHubNode = boilerModuleNode;
            }
        }

        for (Node node : nodes) {
            String parentNodeId = NodeUtils.getParentNodeId(node);
            if (hiveHubNode != null && hiveHubNode.getId().equals(parentNodeId)) {
                boilerModules.add(boilerModuleNode);
            }
        }

        return boilerModules.size() == 1;
    }

    /**
     * Compares the parent id ignoring case and checks it for null first, unlike the equals used in
     * getNode.
     */
    public boolean isNodeBoilerModuleNode(Node node) {
        String hiveHubID = HubModel.getInstance().getHubID();
        return (NodeUtils.hasNodeType(node, NodeTypes.THERMOSTAT_NODE_TYPE) || NodeUtils.hasNodeType(node, NodeTypes.CONNECTED_BOILER))
                && NodeUtils.getParentNodeId(node) != null && NodeUtils.getParentNodeId(node).equalsIgnoreCase(hiveHubID);
    }

    /**
     * Falls back to the node name when zoneName is missing, not a String, or empty, since
     * TextUtils.isEmpty covers both null and "".
     */
    public String getZoneName(Node node) {
        Object nameProperty = NodeUtils.getProperty(node, Params.zoneName.name());
        String zoneName;
        if (nameProperty instanceof String) {
            zoneName = (String) nameProperty;
            if (!TextUtils.isEmpty(zoneName)) {
                return zoneName;
            }
        }
        return node.getName();
    }

    /**
     * Updates the property when it exists and adds it otherwise; the returned entity is only built
     * here and must be sent by the caller.
     */
    public NodeEntity setZoneName(Node node, String zoneName) {
        NodeEntity updatedNode;
        if (NodeUtils.getProperty(node, Params.zoneName.name()) != null) {
            updatedNode = NodeUtils.updateProperty(node, Params.zoneName.name(), zoneName, false);
        } else {
            updatedNode = NodeUtils.addProperty(node, zoneName);
        }
        return updatedNode;
    }

    /**
     * True only when the model resolves to INVENSYS, judged against the node entity held in
     * V6Model.
     */
    boolean isSLT1(Node boilerModuleNode) {
        return BoilerModuleModels.INVENSYS.name().equals(getBoilerModuleModel(boilerModuleNode));
    }
}
