/*
 * Reads light groups from the app's in-memory node model and sends group changes to the platform,
 * writing each accepted change back into that model. Reads work directly on V6Model's node entity,
 * except getGroup, which wraps its lookup in a Single that the control page's presenter chains
 * after a save. Every write returns a Completable that does nothing until subscribed, and the
 * model is updated inside the platform callback before completion is signalled. Each DeviceGroup
 * is built from its group node plus the full list of white, tunable and colour light nodes.
 */
package uk.co.lantenex.hive.devicesgrouping;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import model.V6Model;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;
import uk.co.lantenex.hive.v6sdk.network.ApiResponse;

/**
 * The user's light groups as the platform holds them: reads them with their lights, creates, changes and deletes
 * them. Every change is kept in the app's model once the platform accepted it.
 */
public class DeviceGroupRepository {

    /**
     * Platform client used for create, rename and delete; setAttributes goes through NodeCalls
     * instead, which uses NodeController.getInstance().
     */
    private final NodeController nodes;

    public DeviceGroupRepository(NodeController nodes) {
        this.nodes = nodes;
    }

    /**
     * Returns an empty list when the model holds no node entity yet. Otherwise it returns one
     * DeviceGroup per group-type node, and every group gets the same light list, which is looked
     * up once before the loop.
     */
    public List<DeviceGroup> getGroups() {
        NodeEntity all = V6Model.getInstance().getNodeEntity();
        List<DeviceGroup> groups = new ArrayList<>();
        if (all == null) {
            return groups;
        }
        List<NodeEntity.Node> lights = getLightNodes();
        for (NodeEntity.Node node : NodeUtils.findNodesOfType(all, NodeTypes.DEVICE_GROUPS.getNodeTypeValue())) {
            groups.add(new DeviceGroup(node, lights));
        }
        return groups;
    }

    public Single<DeviceGroup> getGroup(String groupId) {
        // The lookup runs on subscription, not when getGroup is called, so a getGroup chained with
        // andThen after a save reads the model as the save left it. A missing node becomes an
        // error signal rather than an item, since a Single cannot emit null.
        return Single.fromCallable(() -> {
            NodeEntity.Node node = NodeUtils.findNode(groupId);
            if (node == null) {
                throw new IllegalStateException("No light group " + groupId);
            }
            return new DeviceGroup(node, getLightNodes());
        });
    }

    /** @return the lights a group can hold */
    public List<NodeEntity.Node> getLightNodes() {
        NodeEntity all = V6Model.getInstance().getNodeEntity();
        // With no model yet there are no lights, and the result is a new empty list rather than
        // null.
        if (all == null) {
            return new ArrayList<>();
        }
        return NodeUtils.findNodesOfTypes(all, NodeTypes.LIGHT_WHITE.getNodeTypeValue(),
                NodeTypes.LIGHT_TUNABLE.getNodeTypeValue(), NodeTypes.LIGHT_COLOUR.getNodeTypeValue());
    }

    public Completable createGroup(String name, List<String> lightIds) {
        // The new node carries only a name, the group type and the device list as the attribute's
        // target value. The id list is copied, so later changes to the caller's list do not reach
        // the request.
        NodeEntity.Node group = new NodeEntity.Node().withName(name)
                .withNodeType(NodeTypes.DEVICE_GROUPS.getNodeTypeValue())
                .withAttribute(DeviceGroup.ATTRIBUTE_DEVICES, new NodeEntity.NodeAttribute().withTargetValue(new ArrayList<>(lightIds)));
        return Completable.create(emitter -> nodes.createNode(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                // The stored nodes in the response are added to the model, so getGroups lists the
                // new group without a reload. With no model or no response body the call still
                // completes.
                NodeEntity model = V6Model.getInstance().getNodeEntity();
                if (model != null && response != null) {
                    for (NodeEntity.Node created : response.getNodes()) {
                        model.withNode(created);
                    }
                }
                emitter.onComplete();
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                emitter.onError(new IllegalStateException("Creating the group failed: " + errorCode));
            }
        }, new NodeEntity().withNode(group)));
    }

    /** Renames a group or a light. */
    public Completable rename(String nodeId, String name) {
        // Only the id and the name are sent, for a group or a light alike. The model node is
        // renamed after the platform accepts, so a failed rename leaves the local name as it was.
        NodeEntity change = new NodeEntity().withNode(new NodeEntity.Node(nodeId).withName(name));
        return NodeCalls.call(callback -> nodes.updateNode(callback, change, nodeId)).doOnComplete(() -> {
            NodeEntity.Node node = NodeUtils.findNode(nodeId);
            if (node != null) {
                node.setName(name);
            }
        });
    }

    public Completable setAttributes(String groupId, String[] names, Object[] values) {
        // The names and values pair up by index, e.g. names {state} with values {"ON"}, and go out
        // as one update. On success NodeCalls merges the same change into the model node.
        return NodeCalls.update(groupId, NodeUtils.buildNodeEntity(groupId, names, values, false));
    }

    public Completable delete(String groupId) {
        return Completable.create(emitter -> nodes.deleteNode(groupId, new ResponseCallback<ApiResponse>(ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                NodeEntity model = V6Model.getInstance().getNodeEntity();
                // The group is looked up and removed from the model only after the delete
                // succeeded. If it is already gone locally, only completion is signalled.
                NodeEntity.Node node = NodeUtils.findNode(groupId);
                if (model != null && node != null) {
                    model.withoutNode(node);
                }
                emitter.onComplete();
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                emitter.onError(new IllegalStateException("Deleting the group failed: " + errorCode));
            }
        }));
    }
}
