/*
 * Keeps the per-node target heat and cool temperatures in HeatingCoolModel in step with either the
 * stored last hold temperatures or the schedule setpoint in force now. Both public update methods
 * branch on the control mode: COOL touches only the cool target, HEAT only the heat target, and
 * DUAL both. The schedule path picks today's setpoints by matching their day index to the Weekday
 * ordinal plus one. It then takes the one whose start time is the latest not after the current
 * minute, and parses the first action for the wanted attribute as a float. Hold temperatures are
 * written back into the HoldTargetTemps object that the same model returns.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import javax.inject.Inject;
import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.model.HoldTargetTemps;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Action;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Setpoint;
import uk.co.lantenex.hive.v6sdk.helpers.UserHelper;
import uk.co.lantenex.hive.v6sdk.util.DateTimeUtils;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * Updates the target temperatures cached in HeatingCoolModel, either from the
 * last hold temperatures or from the current schedule setpoint.
 */
public class HeatCoolModelCacheUpdater {
    /**
     * Attribute names matched exactly against Action.getAttribute when picking a setpoint's target
     * value.
     */
    private static final String ATTR_TARGET_HEAT_TEMP = "targetHeatTemperature";
    private static final String ATTR_TARGET_COOL_TEMP = "targetCoolTemperature";

    /**
     * Lazily created instance returned by getInstance; it is separate from any instance built
     * through the injected constructor.
     */
    private static HeatCoolModelCacheUpdater sInstance;

    private final UserHelper mUserHelper;
    private final HeatingCoolModel mHeatingCoolModel;

    @Inject
    public HeatCoolModelCacheUpdater(HeatingCoolModel heatingCoolModel, UserHelper userHelper) {
        mHeatingCoolModel = heatingCoolModel;
        mUserHelper = userHelper;
    }

    /**
     * Builds the instance on the first call from HeatingCoolModel.getInstance and a new
     * UserHelper, then returns that same object on every later call.
     */
    public static HeatCoolModelCacheUpdater getInstance() {
        if (sInstance == null) {
            HeatingCoolModel heatingCoolModel = HeatingCoolModel.getInstance();
            sInstance = new HeatCoolModelCacheUpdater(heatingCoolModel, new UserHelper());
        }

        return sInstance;
    }

    /**
     * Updates HeatingCoolModel with temperature based on {@link uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController.ControlMode}.
     *
     * @param nodeId to update heat cool model
     * @param controlMode indicates if heating, cooling or both cool and heating
     */
    public void updateModelWithLastHoldTemps(String nodeId, HeatingCoolController.ControlMode controlMode) {
        // Any control mode other than COOL, HEAT or DUAL, including null, leaves the model
        // unchanged. DUAL reads the separate dual-mode pair rather than the single-mode values, so
        // the two sets of hold temperatures are kept apart.
        HoldTargetTemps holdTargetTemps = mHeatingCoolModel.getLastHoldTargetTemps(nodeId);

        if (controlMode == HeatingCoolController.ControlMode.COOL) {
            float coolTemp = holdTargetTemps.getCoolTemp();
            mHeatingCoolModel.setTargetCoolTemp(nodeId, coolTemp);
        } else if (controlMode == HeatingCoolController.ControlMode.HEAT) {
            float heatTemp = holdTargetTemps.getHeatTemp();
            mHeatingCoolModel.setTargetHeatTemp(nodeId, heatTemp);
        } else if (controlMode == HeatingCoolController.ControlMode.DUAL) {
            float coolTemp = holdTargetTemps.getDualModeCoolTemp();
            float heatTemp = holdTargetTemps.getDualModeHeatTemp();
            mHeatingCoolModel.setTargetCoolTemp(nodeId, coolTemp);
            mHeatingCoolModel.setTargetHeatTemp(nodeId, heatTemp);
        }
    }

    /**
     * Updates HeatingCoolModel with temperature based on {@link uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController.ControlMode}.
     *
     * @param nodeId to update heat cool model
     * @param controlMode indicates if heating, cooling or both cool and heating
     */
    public void updateModelWithScheduleTemps(String nodeId, HeatingCoolController.ControlMode controlMode) {
        // Each branch reads the node's schedule from the model; any other mode does nothing.
        if (controlMode == HeatingCoolController.ControlMode.COOL) {
            updateCoolTempWithSchedule(nodeId);
        } else if (controlMode == HeatingCoolController.ControlMode.HEAT) {
            updateHeatTempWithSchedule(nodeId);
        } else if (controlMode == HeatingCoolController.ControlMode.DUAL) {
            updateDualTempsWithSchedule(nodeId);
        }
    }

    /**
     * Records a heat target into the hold slot that matches the node's current control mode:
     * heatTemp in HEAT, dualModeHeatTemp in DUAL. In COOL or any other mode the value is dropped.
     */
    public void updateLastHoldHeatTemp(String nodeId, float temperature) {
        HoldTargetTemps holdTargetTemps = mHeatingCoolModel.getLastHoldTargetTemps(nodeId);
        HeatingCoolController.ControlMode controlMode = mHeatingCoolModel.getControlMode(nodeId);

        if (controlMode == HeatingCoolController.ControlMode.HEAT) {
            holdTargetTemps.setHeatTemp(temperature);
        } else if (controlMode == HeatingCoolController.ControlMode.DUAL) {
            holdTargetTemps.setDualModeHeatTemp(temperature);
        }
    }

    /**
     * Mirror of updateLastHoldHeatTemp: coolTemp in COOL, dualModeCoolTemp in DUAL, and nothing in
     * HEAT or any other mode.
     */
    public void updateLastHoldCoolTemp(String nodeId, float temperature) {
        HoldTargetTemps holdTargetTemps = mHeatingCoolModel.getLastHoldTargetTemps(nodeId);
        HeatingCoolController.ControlMode controlMode = mHeatingCoolModel.getControlMode(nodeId);

        if (controlMode == HeatingCoolController.ControlMode.COOL) {
            holdTargetTemps.setCoolTemp(temperature);
        } else if (controlMode == HeatingCoolController.ControlMode.DUAL) {
            holdTargetTemps.setDualModeCoolTemp(temperature);
        }
    }

    private void updateCoolTempWithSchedule(String nodeId) {
        Setpoint currentSetpoint = getCurrentSetpoint(
                (mHeatingCoolModel.getSchedule(nodeId)).getSetpoints());

        updateCoolTempWithSetpoint(currentSetpoint, nodeId);
    }

    private void updateHeatTempWithSchedule(String nodeId) {
        Setpoint currentSetpoint = getCurrentSetpoint(
                (mHeatingCoolModel.getSchedule(nodeId)).getSetpoints());

        updateHeatTempWithSetpoint(currentSetpoint, nodeId);
    }

    private void updateDualTempsWithSchedule(String nodeId) {
        // The setpoint is looked up once and used for both targets, so the cool and heat values
        // come from the same time slot.
        Setpoint currentSetpoint = getCurrentSetpoint(
                (mHeatingCoolModel.getSchedule(nodeId)).getSetpoints());

        updateCoolTempWithSetpoint(currentSetpoint, nodeId);
        updateHeatTempWithSetpoint(currentSetpoint, nodeId);
    }

    private void updateCoolTempWithSetpoint(Setpoint currentSetpoint, String nodeId) {
        // Takes the first action for the attribute, so the setpoint must carry at least one
        // targetCoolTemperature action or get(0) throws. Float.valueOf throws
        // NumberFormatException on a non-numeric value.
        List<Action> filteredActions = getActionsForAttribute(ATTR_TARGET_COOL_TEMP, currentSetpoint);
        Action coolAction = filteredActions.get(0);

        float coolTemp = Float.valueOf(coolAction.getValue());
        mHeatingCoolModel.setTargetCoolTemp(nodeId, coolTemp);
    }

    private void updateHeatTempWithSetpoint(Setpoint currentSetpoint, String nodeId) {
        // Same rules as the cool path, but for the targetHeatTemperature action.
        List<Action> filteredActions = getActionsForAttribute(ATTR_TARGET_HEAT_TEMP, currentSetpoint);
        Action heatAction = filteredActions.get(0);

        float heatTemp = Float.valueOf(heatAction.getValue());
        mHeatingCoolModel.setTargetHeatTemp(nodeId, heatTemp);
    }

    /**
     * The current day comes from DateTimeUtils as a name and the current time as minutes from
     * UserHelper; these feed the day filter and then the time search.
     */
    private Setpoint getCurrentSetpoint(List<Setpoint> setpoints) {
        String currentDay = DateTimeUtils.getCurrentDay();
        final List<Setpoint> setpointsForDay = getSetpointsForDay(setpoints, currentDay);
        int currentTimeInMinutes = mUserHelper.getTimeInMinutes();

        return getSetpointForTime(setpointsForDay, currentTimeInMinutes);
    }

    private List<Setpoint> getSetpointsForDay(List<Setpoint> setpoints, String day) {
        List<Setpoint> setpointsForDay = new ArrayList<>();
        // The day name is upper-cased to match the enum constant, and its ordinal is shifted by
        // one because setpoint day indexes start at one, so the first Weekday constant matches day
        // index 1. A name that is not a constant makes valueOf throw IllegalArgumentException.
        int convertedFromDay = Weekday.valueOf(day.toUpperCase()).ordinal() + 1;

        for (Setpoint setpoint : setpoints) {
            if (setpoint.getDayIndex() == convertedFromDay) {
                setpointsForDay.add(setpoint);
            }
        }

        return setpointsForDay;
    }

    /**
     * Expects at least one setpoint, in ascending time order. Example with starts at 360 and 1080:
     * time 420 lies between them and picks the first, and 1200 is at or past the last start and
     * picks the last. Time 300 is before every start, so neither check matches and the first
     * setpoint is kept.
     */
    private Setpoint getSetpointForTime(List<Setpoint> setpoints, int currentTimeInMinutes) {
        Setpoint currentSetpoint = setpoints.get(0);

        for (int i = 0; i < setpoints.size() - 1; i++) {
            int firstSetpointTimeinMinutes = setpoints.get(i).getTimeInMinutes();
            int secondSetpointTimeinMinutes = setpoints.get(i + 1).getTimeInMinutes();

            if (currentTimeInMinutes >= firstSetpointTimeinMinutes && secondSetpointTimeinMinutes > currentTimeInMinutes) {
                currentSetpoint = setpoints.get(i);
                break;
            }
        }

        // Checked after the loop because the loop only compares adjacent pairs and can never
        // select the final entry.
        if (currentTimeInMinutes >= setpoints.get(setpoints.size() - 1).getTimeInMinutes()) {
            currentSetpoint = setpoints.get(setpoints.size() - 1);
        }

        return currentSetpoint;
    }

    /**
     * Keeps the setpoint's action order, so get(0) in the callers is the earliest matching action.
     */
    private List<Action> getActionsForAttribute(String attribute, Setpoint setpoint) {
        List<Action> filteredActions = new ArrayList<>();
        List<Action> listOfActions = setpoint.getActions();

        for (Action action : listOfActions) {
            if (attribute.equals(action.getAttribute())) {
                filteredActions.add(action);
            }
        }

        return filteredActions;
    }
}
