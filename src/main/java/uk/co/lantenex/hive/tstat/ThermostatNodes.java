package uk.co.lantenex.hive.tstat;

import java.util.List;

import model.V6Model;

import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * Finds the heat/cool thermostat a screen is about.
 */
public final class ThermostatNodes {

    private ThermostatNodes() {
    }

    /**
     * @param nodeId the thermostat handed to the screen, or null
     * @return the thermostat handed over, else the user's first heat/cool thermostat (null without one)
     */
    public static String resolve(String nodeId) {
        if (nodeId != null) {
            return nodeId;
        }
        NodeEntity nodes = V6Model.getInstance().getNodeEntity();
        if (nodes == null) {
            return null;
        }
        List<NodeEntity.Node> thermostats = nodes.findNodesByAnyFeature(
                HeatingCoolController.Features.heat_cool_thermostat_v1.name(),
                HeatingCoolController.Features.heating_thermostat_v1.name(),
                HeatingCoolController.Features.cooling_thermostat_v1.name());
        return thermostats.isEmpty() ? null : thermostats.get(0).getId();
    }
}
