package uk.co.lantenex.hive.v6sdk.util;

import java.util.ArrayList;
import java.util.HashMap;

import model.HubModel;
import model.V6Model;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.BoilerModuleController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node;

/**
 * Questions about the state of the user's nodes: is the hub there, which devices are attached to it.
 */
public final class NodeStatusChecker {

    private NodeStatusChecker() {
    }

    /** @return true if the entity lists the hub but the platform reports it absent */
    public static boolean isHubPresentButNotSeenRecently(NodeEntity nodeEntity, Node hub) {
        // The hub must be in this entity, but presence is read from the given hub object, not from
        // the entity's copy.
        return hub != null && NodeUtils.findNodeById(nodeEntity, hub.getId()) != null && NodeUtils.isOffline(hub);
    }

    /** @return the entity with only the nodes of the types the app knows */
    public static NodeEntity filterValidNodes(NodeEntity nodeEntity) {
        ArrayList<Node> valid = new ArrayList<>();
        for (Node node : nodeEntity.getNodes()) {
            // Unknown types map to EMPTY_NODE_TYPE and are dropped; the rest keep their order.
            if (NodeTypes.getNodeType(node.getNodeType()) != NodeTypes.EMPTY_NODE_TYPE) {
                valid.add(node);
            }
        }
        // The given entity's node list is read, never changed.
        return NodeEntity.from(valid);
    }

    /** @return true if the kit works without heating zones: it has no thermostat */
    public static boolean isCompatibleWithoutZones(NodeEntity nodeEntity) {
        // Types match ignoring case; any thermostat node, even an offline one, makes this false.
        return NodeUtils.findNodesByType(nodeEntity, NodeTypes.THERMOSTAT_NODE_TYPE.getNodeTypeValue()).isEmpty();
    }

    /** @return true if the user has a device (other than the hub) the app can show */
    public static boolean hasValidDevice() {
        for (Node node : V6Model.getInstance().getNodeEntity().getNodes()) {
            NodeTypes type = NodeTypes.getNodeType(node.getNodeType());
            // Types of order 1 or less are not counted as devices.
            if (type.getOrder() > 1) {
                return true;
            }
        }
        return false;
    }

    /** @return true if the user's hub is listed and present */
    public static boolean isHubAvailable() {
        // Reads the model's entity; a missing hub id gives false.
        Node hub = NodeUtils.findNodeById(HubModel.getInstance().getHubID());
        return hub != null && !NodeUtils.isOffline(hub);
    }

    /** @return true if a device is paired to the user's hub */
    public static boolean hasDevicesAttachedToHub() {
        return !devicesAttachedToHub().isEmpty();
    }

    /** @return true if a device other than a boiler module is paired to the user's hub */
    public static boolean hasDevicesOtherThanBM() {
        for (Node node : devicesAttachedToHub()) {
            // Stops at the first device that is not a boiler module.
            if (!BoilerModuleController.getInstance().isNodeBoilerModuleNode(node)) {
                return true;
            }
        }
        return false;
    }

    private static ArrayList<Node> devicesAttachedToHub() {
        String hubId = HubModel.getInstance().getHubID();
        ArrayList<Node> attached = new ArrayList<>();
        // With no hub id nothing can be attached.
        if (hubId == null) {
            return attached;
        }
        for (Node node : V6Model.getInstance().getNodeEntity().getNodes()) {
            // A device must name the hub as parent, not be the hub itself, and have a type of
            // order above 1.
            if (hubId.equals(node.getParentNodeId()) && !hubId.equals(node.getId())
                    && NodeTypes.getNodeType(node.getNodeType()).getOrder() > 1) {
                attached.add(node);
            }
        }
        return attached;
    }

    /** @return the entity with the parts the platform may leave out filled in: node list, attributes */
    public static NodeEntity normalise(NodeEntity nodeEntity) {
        // Changes and returns the same entity, so later loops need no null checks on the node list
        // or attributes.
        if (nodeEntity.getNodes() == null) {
            nodeEntity.setNodes(new ArrayList<>());
        }
        for (Node node : nodeEntity.getNodes()) {
            if (node.getAttributes() == null) {
                node.setAttributes(new HashMap<>());
            }
        }
        return nodeEntity;
    }
}
