package uk.co.lantenex.hive.hiveactions.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.model.TypedHiveAction;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;

/**
 * The home's devices (nodes), as the choices each kind of step offers.
 */
public class Devices {

    private final List<NodeEntity.Node> nodes;

    public Devices(NodeEntity nodeEntity) {
        this.nodes = nodeEntity == null || nodeEntity.getNodes() == null
                ? Collections.emptyList() : nodeEntity.getNodes();
    }

    public static Devices none() {
        return new Devices(null);
    }

    /** @return the devices a step of the type can use, in the home's order; lights say whether they are groups */
    public List<ActionLabels> of(TemplateType type) {
        List<NodeTypes> wanted = Arrays.asList(type.getDeviceTypes());
        List<ActionLabels> devices = new ArrayList<>();
        for (NodeEntity.Node node : nodes) {
            NodeTypes nodeType = NodeTypes.getNodeType(node.getNodeType());
            if (!wanted.contains(nodeType)) {
                continue;
            }
            if (type == TemplateType.LIGHT) {
                devices.add(new TypedHiveAction(node.getId(), node.getName(), nodeType == NodeTypes.DEVICE_GROUPS
                        ? TypedHiveAction.Type.LIGHT_GROUP : TypedHiveAction.Type.LIGHT));
            } else {
                devices.add(new ActionLabels(node.getId(), node.getName()));
            }
        }
        return devices;
    }

    /** @return true when the home has what a step of the type needs */
    public boolean has(TemplateType type) {
        return !type.needsDevice() || !of(type).isEmpty();
    }
}
