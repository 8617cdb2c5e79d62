package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import java.util.HashMap;
import java.util.List;

import uk.co.lantenex.hive.v6sdk.objects.DeviceStatusEnums;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Singleton, created once when the class loads.
 */
public class ThermostatController {
    private static ThermostatController instance;

    static {
        instance = new ThermostatController();
    }

    private ThermostatController() {}

    public static ThermostatController getInstance() {
        return instance;
    }

    public List<NodeEntity.Node> getThermostats(NodeEntity nodeEntity) {
        return NodeUtils.getNodesByType(nodeEntity, NodeTypes.THERMOSTAT_UI_NODE_TYPE.getNodeTypeValue());
    }

    /**
     * Gets the thermostat model from the model attribute of the node.
     *
     * @param thermostatNode the thermostat node
     * @return the thermostat model, else null if if does not meet any criteria
     */
    public String getThermostatModel(NodeEntity.Node thermostatNode) {
        if (thermostatNode == null) {
            return null;
        }
        String thermostatModel = null;

        Object type = NodeUtils.getAttributeValue(thermostatNode, CommonParams.model.name());
        // A model attribute that is not a String, or matches no check, gives null. Checks run in
        // this order because "SLT3b" also contains "SLT3", so SLT3b must be tested first.
        if (type instanceof String) {
            String model = (String) type;
            if (isSLT3b(model)) {
                thermostatModel = ThermostatModels.SLT3b.name();
            } else if (isSLT3(model)) {
                thermostatModel = ThermostatModels.SLT3.name();
            } else if (isSLT2(model)) {
                thermostatModel = ThermostatModels.SLT2.name();
            } else if (isSLT1(model)) {
                thermostatModel = ThermostatModels.SLT1.name();
            }
        }
        return thermostatModel;
    }

    /**
     * Case-insensitive substring match, e.g. "Invensys RT" resolves to SLT1. The SLT3 and SLT3b
     * checks are case-sensitive, so "SLT3B" matches SLT3, not SLT3b.
     */
    private boolean isSLT1(String model) {
        return model != null &&
                model.toLowerCase().contains(ThermostatModels.INVENSYS.name().toLowerCase());
    }


    private boolean isSLT2(String model) {
        return model != null && model.contains(ThermostatModels.SLT2.name())||
                model.contains(ThermostatModels.ALMT001.name());
    }

    public boolean isSLT3(String model) {
        return model != null && model.contains(ThermostatModels.SLT3.name());
    }

    public boolean isSLT3b(String model) {
        return model != null && model.contains(ThermostatModels.SLT3b.name());
    }

    /**
     * True only when the model resolves to SLT1; a null node gives false.
     */
    public boolean isSLT1(NodeEntity.Node thermostatNode) {
        return ThermostatModels.SLT1.name().equals(getThermostatModel(thermostatNode));
    }

    /**
     * Verifies if a hub supports PMZ. If it does then check that for every thermostat node there is also an associated thermostat
     * and designate it ready. If the hub is not PMZ compatible then we just assume that every thermostat is ready.
     * @return a map of node id and its readiness
     */
    public HashMap<String, DeviceStatusEnums> validate(NodeEntity nodeEntity) {
        // A null thermostat list gives null rather than an empty map.
        List<NodeEntity.Node> thermostats = getThermostats(nodeEntity);
        if (null == thermostats) {
            return null;
        }
        HashMap<String, DeviceStatusEnums> results = new HashMap<>();
        // On PMZ hubs, a thermostat UI node is ReadyToUse only if its linked node id equals the id
        // of a boiler module of thermostat node type. Unmatched thermostats are left out of the
        // map rather than given another status. On other hubs every thermostat is ReadyToUse.
        if (HubController.getInstance().isHubPMZCompatible(nodeEntity)) {
            List<NodeEntity.Node> boilerModuleNodeList = BoilerModuleController.getInstance().getBoilerModules(nodeEntity);
            for (NodeEntity.Node thermostatNode : thermostats) {
                if (NodeUtils.hasNodeType(thermostatNode, NodeTypes.THERMOSTAT_UI_NODE_TYPE)) {
                    String linkedThermoId = NodeUtils.getLinkedNodeId(thermostatNode);
                    for (NodeEntity.Node boilerModule : boilerModuleNodeList) {
                        if (NodeUtils.hasNodeType(boilerModule, NodeTypes.THERMOSTAT_NODE_TYPE)) {
                            if (boilerModule.getId().equals(linkedThermoId)) {
                                results.put(thermostatNode.getId(), DeviceStatusEnums.ReadyToUse);
                            }
                        }
                    }
                }
            }
        } else {
            for (NodeEntity.Node thermostatNode : thermostats) {
                results.put(thermostatNode.getId(), DeviceStatusEnums.ReadyToUse);
            }
        }
        return results;
    }


    /**
     * List of supported thermostat models
     */
    public enum ThermostatModels {
        /**
         * Names are matched as substrings of the model attribute and returned as results, so
         * renaming a constant changes both the matching and the returned value.
         */
        SLT3,
        SLT3b,
        SLT2,
        ALMT001,
        INVENSYS,
        SLT1
    }

}
