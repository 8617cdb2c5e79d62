package uk.co.lantenex.hive.tstat;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import model.V6Model;

import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * The heat/cool thermostat a screen is about, and the temperatures thermostats can be set to.
 */
public final class ThermostatNodes {

    /**
     * Targets go up in half degrees. 0.5 is exact in a float, so adding it repeatedly gives no
     * drift.
     */
    private static final float STEP = 0.5f;

    private ThermostatNodes() {
    }

    /**
     * @return the thermostat handed to the screen as its NODE_ID argument, else the user's first
     */
    public static String of(Fragment screen) {
        // A screen with no arguments, or no NODE_ID, falls back to the user's first thermostat.
        return resolve(screen.getArguments() != null ? screen.getArguments().getString("NODE_ID") : null);
    }

    /**
     * @return the given thermostat, else the user's first heat/cool thermostat (null without one)
     */
    public static String resolve(String nodeId) {
        if (nodeId != null) {
            return nodeId;
        }
        NodeEntity nodes = V6Model.getInstance().getNodeEntity();
        if (nodes == null) {
            return null;
        }
        // Takes heat/cool, heating-only and cooling-only thermostats; the first in the node list
        // wins.
        List<NodeEntity.Node> thermostats = nodes.findNodesByAnyFeature(
                HeatingCoolController.Features.heat_cool_thermostat_v1.name(),
                HeatingCoolController.Features.heating_thermostat_v1.name(),
                HeatingCoolController.Features.cooling_thermostat_v1.name());
        return thermostats.isEmpty() ? null : thermostats.get(0).getId();
    }

    /**
     * @return the cooling or heating targets, in half degrees
     */
    public static List<Float> range(boolean cooling) {
        HeatingCoolModel model = HeatingCoolModel.getInstance();
        float max = cooling ? model.getMaxCoolTargetTemp() : model.getMaxHeatTargetTemp();
        List<Float> temperatures = new ArrayList<>();
        // Both min and max are included: min 5 and max 7 give 5.0, 5.5, 6.0, 6.5, 7.0. The list is
        // empty when min is above max.
        for (float t = cooling ? model.getMinCoolTargetTemp() : model.getMinHeatTargetTemp(); t <= max; t += STEP) {
            temperatures.add(t);
        }
        return temperatures;
    }
}
