package uk.co.lantenex.hive.model.thermostat;

import javax.inject.Inject;

import uk.co.lantenex.hive.model.boost.BoostModel2;

import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.model.NaBoostModel;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.TemporaryOperatingModeOverride;

/**
 * The boost of a heat/cool thermostat (quick heat or quick cool).
 */
public class ThermostatRepository {

    private final HeatingCoolController controller;
    private final HeatingCoolModel model;
    private final NaBoostModel boosts;

    @Inject
    public ThermostatRepository(HeatingCoolController controller, HeatingCoolModel model, NaBoostModel boosts) {
        this.controller = controller;
        this.model = model;
        this.boosts = boosts;
    }

    /** @return true for a node of a heat/cool thermostat */
    public boolean isThermostat(String nodeId) {
        // Any node the heat/cool model has no operating mode for gives null here, so it isn't a
        // thermostat.
        return model.getOperatingMode(nodeId) != null;
    }

    public boolean isBoostActive(String nodeId) {
        // A boost shows as a TRANSIENT temporary override of the operating mode.
        return model.getTemporaryOperatingModeOverride(nodeId) == TemporaryOperatingModeOverride.TRANSIENT;
    }

    /** Ends the boost: the thermostat goes back to the mode it ran in before. */
    public void finishBoost(String nodeId) {
        controller.finishBoost(nodeId, BoostModel2.logged("finish boost"));
    }

    /** Boosts again from now for that long, at the temperature of the last boost of the same kind. */
    public void setBoostDuration(String nodeId, int minutes) {
        boolean heat = model.isHeatingBoostType(nodeId);
        // Minutes to milliseconds, e.g. 30 gives 1,800,000; the long literal stops int overflow
        // past 35,791 minutes. The temperature comes from the last boost of the same kind, heat or
        // cool.
        controller.startBoost(nodeId, minutes * 60_000L, heat, heat ? boosts.getPreviousHeatingBoostTemperature(nodeId)
                : boosts.getPreviousCoolingBoostTemperature(nodeId), BoostModel2.logged("boost for " + minutes + " minutes"));
    }
}
