/*
 * Turns a thermostat node's attributes in the shared model into typed answers: its current and
 * previous ThermostatMode, its previous target temperature, its hot water advance state, its
 * supported transitions per day and its first Monday heat target. Each getter reads one attribute
 * by its ThermostatParams name through NodeUtils.getAttributeValue. The two previous-state getters
 * share getPreviousState, which converts previousConfiguration with Gson. getMode also consults
 * ScheduleController for a schedule lock.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import com.google.gson.Gson;

import java.util.ArrayList;

import uk.co.lantenex.hive.v6sdk.enums.ActiveHeatCoolMode;
import uk.co.lantenex.hive.v6sdk.enums.HotWaterAdvanceMode;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatParams;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.PreviousState;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public class ThermostatNodeController {
    private static ThermostatNodeController controller = new ThermostatNodeController();

    public static ThermostatNodeController getInstance() {
        return controller;
    }

    ThermostatNodeController() {
    }

    protected static final String HEATING = "HEATING";
    private static final String TARGET_HEAT_TEMPERATURE = "TARGET_HEAT_TEMPERATURE";

    /**
     * Only a Double value is converted, and intValue truncates it, so 6.0 gives 6; a missing
     * attribute or any other type gives 0.
     */
    int getSupportsTransitionsPerDay(NodeEntity.Node thermNode) {
        Object supportsTransitionsPerDay = NodeUtils.getAttributeValue(thermNode, ThermostatParams.supportsTransitionsPerDay.name());
        if (supportsTransitionsPerDay instanceof Double) {
            return ((Double) supportsTransitionsPerDay).intValue();
        } else {
            return 0;
        }
    }


    /**
     * The checks run in order of precedence: OFF or BOOST in activeHeatCoolMode win outright, then
     * a TARGET_HEAT_TEMPERATURE entry in activeOverrides gives OVERRIDE, then a schedule lock
     * gives MANUAL, and anything else is SCHEDULE. A mode other than OFF or BOOST, with that
     * override present, gives OVERRIDE even when the schedule is locked. A null mode fails both
     * equals tests.
     */
    protected ThermostatMode getMode(NodeEntity.Node node) {
        String mode = (String) NodeUtils.getAttributeValue(node, ThermostatParams.activeHeatCoolMode.name());
        if (ActiveHeatCoolMode.OFF.name().equals(mode)) {
            return ThermostatMode.OFF;
        } else if (ActiveHeatCoolMode.BOOST.name().equals(mode)) {
            return ThermostatMode.BOOST;
        }

        ArrayList<String> activeOverrides = (ArrayList<String>) NodeUtils.getAttributeValue(node, ThermostatParams.activeOverrides.name());
        if (activeOverrides != null && activeOverrides.contains(TARGET_HEAT_TEMPERATURE))
            return ThermostatMode.OVERRIDE;

        if (ScheduleController.getInstance().isScheduleLock(node)) {
            return ThermostatMode.MANUAL;
        }

        return ThermostatMode.SCHEDULE;
    }

    /**
     * A stored mode of AUTO maps to SCHEDULE; any other string must match a ThermostatMode
     * constant name exactly, or valueOf throws IllegalArgumentException.
     */
    ThermostatMode getPreviousMode(NodeEntity.Node node) {
        PreviousState previousState = getPreviousState(node);
        if (previousState == null || previousState.mode == null)
            return null;

        if (ActiveHeatCoolMode.AUTO.name().equals(previousState.mode)) {
            return ThermostatMode.SCHEDULE;
        }
        return ThermostatMode.valueOf(previousState.mode);
    }

    /**
     * Only the exact strings ON and OFF map to their constants; null or any other value gives
     * INACTIVE.
     */
    protected HotWaterAdvanceMode getHotWaterAdvanceMode(NodeEntity.Node node) {
        String hotWaterAdvance = (String) NodeUtils.getAttributeValue(node, ThermostatParams.hotWaterAdvance.name());
        if (HotWaterAdvanceMode.ON.name().equals(hotWaterAdvance)) {
            return HotWaterAdvanceMode.ON;
        } else if (HotWaterAdvanceMode.OFF.name().equals(hotWaterAdvance)) {
            return HotWaterAdvanceMode.OFF;
        } else
            return HotWaterAdvanceMode.INACTIVE;
    }

    Float getPreviousTargetTemperature(NodeEntity.Node node) {
        PreviousState previousState = getPreviousState(node);
        // Null both when no previous state exists and when it holds no target temperature.
        return previousState != null ? previousState.targetHeatTemperature : null;
    }

    /**
     * The attribute arrives as a generic object, so it is serialised back to JSON and parsed as
     * PreviousState to obtain typed fields.
     */
    private PreviousState getPreviousState(NodeEntity.Node node) {
        if (node == null)
            return null;

        Object previousConfiguration = NodeUtils.getAttributeValue(node, ThermostatParams.previousConfiguration.name());
        if (previousConfiguration == null) {
            return null;
        }

        Gson gson = new Gson();
        String configurationString = gson.toJson(previousConfiguration);

        return gson.fromJson(configurationString, PreviousState.class);
    }


    /**
     * The Monday list must hold at least one entry; -1 is returned when its first slot has no
     * target heat temperature.
     */
    double getTempFirstSlotHeatTemp(Schedule schedule) {
        Double targetHeatTemperature = ((Schedule.ScheduleDay) schedule.getMonday().get(0)).getTargetHeatTemperature();
        return targetHeatTemperature != null ? targetHeatTemperature : -1;
    }

}
