package uk.co.lantenex.hive.hiveactions.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.labels.ActionLabels;
import uk.co.lantenex.hive.hiveactions.model.ActionStep;
import uk.co.lantenex.hive.hiveactions.model.HiveAction;
import uk.co.lantenex.hive.hiveactions.model.TypedHiveAction;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;

/**
 * The home's devices (nodes), as the choices each kind of step offers: heating zones and the hot water are the
 * thermostat nodes that do not or do supply hot water, heat/cool thermostats and humidity sensors are known by
 * their features.
 */
public class Devices {

    private static final String SUPPORTS_HOT_WATER = "supportsHotWater";
    private static final String HEAT_COOL_FEATURE = "heat_cool_thermostat_v1";
    private static final String HUMIDITY_FEATURE = "humidity_sensor_v1";
    private static final List<NodeTypes> LIGHTS = Arrays.asList(NodeTypes.LIGHT_WHITE, NodeTypes.LIGHT_TUNABLE,
            NodeTypes.LIGHT_COLOUR, NodeTypes.PHILIPS_LIGHT_WHITE, NodeTypes.PHILIPS_TUNABLE_LIGHT,
            NodeTypes.PHILIPS_LIGHT_COLOUR, NodeTypes.PHILIPS_COLOUR_TUNABLE_LIGHT, NodeTypes.DEVICE_GROUPS);

    private final List<NodeEntity.Node> nodes;

    public Devices(NodeEntity nodeEntity) {
        // A null entity or node list reads as a home with no devices. none() and failed reads rely
        // on this.
        this.nodes = nodeEntity == null || nodeEntity.getNodes() == null
                ? Collections.emptyList() : nodeEntity.getNodes();
    }

    public static Devices none() {
        return new Devices(null);
    }

    /** @return the devices a step of the type can use, in the home's order; lights say whether they are groups */
    public List<ActionLabels> of(TemplateType type) {
        List<ActionLabels> devices = new ArrayList<>();
        for (NodeEntity.Node node : nodes) {
            NodeTypes nodeType = NodeTypes.getNodeType(node.getNodeType());
            if (!fits(type, node, nodeType)) {
                continue;
            }
            if (type == TemplateType.LIGHT) {
                // Device-group nodes are offered as light groups; every other light node is
                // offered as a single light.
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
        // Steps that need no device are always available. Others need at least one matching node.
        return !type.needsDevice() || !of(type).isEmpty();
    }

    /** Gives each step of the action that has no device yet the first device it can use. */
    public void fill(HiveAction action) {
        List<ActionStep> steps = new ArrayList<>();
        // The when-step may be absent. Steps come in order: when, then while-conditions, then
        // then-steps.
        if (action.getWhen() != null) {
            steps.add(action.getWhen());
        }
        steps.addAll(action.getWhileConditions());
        steps.addAll(action.getThenActions());
        for (ActionStep step : steps) {
            List<ActionLabels> options = of(step.getType());
            // A step whose type matches no node keeps a null device.
            if (step.getDevice() == null && !options.isEmpty()) {
                step.setDevice(options.get(0));
            }
        }
    }

    private static boolean fits(TemplateType type, NodeEntity.Node node, NodeTypes nodeType) {
        switch (type) {
            case CONTACT_SENSOR:
                return nodeType == NodeTypes.CONTACT_SENSOR;
            case MOTION_SENSOR:
                return nodeType == NodeTypes.MOTION_SENSOR;
            case HIVE_CAM:
            case HIVE_CAM_MODE:
                // Camera triggers and camera-mode then-steps both use camera nodes.
                return nodeType == NodeTypes.CAMERA;
            case PLUG:
                return nodeType == NodeTypes.ACTIVE_PLUG;
            case LIGHT:
                return LIGHTS.contains(nodeType);
            case HEATING:
                // Needs a reported Boolean false. A thermostat with no reported supportsHotWater
                // value is neither heating nor hot water.
                return nodeType == NodeTypes.THERMOSTAT_NODE_TYPE
                        && Boolean.FALSE.equals(reported(node, SUPPORTS_HOT_WATER));
            case HOT_WATER:
                return nodeType == NodeTypes.HOT_WATER_NODE_TYPE || (nodeType == NodeTypes.THERMOSTAT_NODE_TYPE
                        && Boolean.TRUE.equals(reported(node, SUPPORTS_HOT_WATER)));
            case THERMOSTAT:
                // Feature-based types match on the feature alone, whatever the node type.
                return node.getFeatures().containsKey(HEAT_COOL_FEATURE);
            case HUMIDITY:
                return node.getFeatures().containsKey(HUMIDITY_FEATURE);
            // Types with no device (times, sunrise/sunset, notifications) match no node.
            default:
                return false;
        }
    }

    private static Object reported(NodeEntity.Node node, String attribute) {
        // An absent attribute gives null, which fits neither heating nor hot water.
        return node.getAttribute(attribute).isPresent() ? node.getAttribute(attribute).get().getReportedValue() : null;
    }
}
