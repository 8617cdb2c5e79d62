package uk.co.lantenex.hive.v65sdk.devices.leaksensor;

import java.util.List;

import model.V6ModelUtils;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.ControllerInterface;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Finds the user's leak sensors, which work without a hub, and keeps them in the model.
 */
public class LeakSensorController implements ControllerInterface {

    /**
     * Lazy singleton. getInstance is synchronized, so two threads cannot each create an instance.
     */
    private static LeakSensorController sInstance;

    public static synchronized LeakSensorController getInstance() {
        if (sInstance == null) {
            sInstance = new LeakSensorController();
        }
        return sInstance;
    }

    public List<NodeEntity.Node> findLeakSensorNodes(NodeEntity nodeEntity) {
        // Returns only the nodes whose type is the leak sensor type.
        return NodeUtils.findNodesByType(nodeEntity, NodeTypes.LEAK_SENSOR.getNodeTypeValue());
    }

    /** Puts the leak sensors of the entity into the model's nodes. */
    @Override
    public void updateModel(NodeEntity nodeEntity) {
        // Only the leak sensor nodes of the entity are merged; its other nodes are left out.
        V6ModelUtils.mergeAttributesIntoModelNode(NodeEntity.from(findLeakSensorNodes(nodeEntity)));
    }
}
