/*
 * Reads heating/cooling schedules from a thermostat feature and sends edited schedules to a node.
 * getSchedule picks the heat, cool or auto schedule by control mode and strips duplicate setpoints
 * in place. updateSchedule sorts the given setpoints and hands off to setSchedule, which refreshes
 * the cached target temperatures when the node runs on its schedule. setSchedule then builds a
 * working copy that has feature types stamped on each action, is padded to six setpoints per used
 * day and re-sorted, and sends it in the schedule slot for the node's control mode. Only after the
 * node update succeeds does the model store the unpadded schedule and save.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import uk.co.lantenex.hive.v65sdk.helpers.FeatureValues;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.HeatCoolThermostatV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.OperatingMode;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Action;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Schedule;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Setpoint;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.DateTimeUtils;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * Controller class responsible for getting and updating heating/cooling schedules.
 */
public class HeatingCoolScheduleController {
    private final HeatingCoolController mHeatingCoolController;
    private final HeatCoolModelCacheUpdater mHeatCoolModelCacheUpdater;
    private final HeatingCoolModel mHeatingCoolModel;
    private final NodeControllerV6_5 mNodeControllerV65;

    public HeatingCoolScheduleController(
            HeatingCoolController heatingCoolController,
            HeatCoolModelCacheUpdater heatCoolModelCacheUpdater,
            HeatingCoolModel heatingCoolModel,
            NodeControllerV6_5 nodeControllerV65) {
        mHeatingCoolController = heatingCoolController;
        mHeatCoolModelCacheUpdater = heatCoolModelCacheUpdater;
        mHeatingCoolModel = heatingCoolModel;
        mNodeControllerV65 = nodeControllerV65;
    }

    /**
     * Returns null when the feature is null or the mode has no matching case; otherwise it returns
     * whatever the feature holds, which may be null. A non-null schedule's setpoint list is
     * altered in place.
     */
    public Schedule getSchedule(HeatCoolThermostatV1 feature, HeatingCoolController.ControlMode controlMode) {
        Schedule heatCoolSchedule = null;

        if (feature != null) {
            switch (controlMode) {
                case HEAT:
                    heatCoolSchedule = feature.getHeatSchedule();
                    break;
                case COOL:
                    heatCoolSchedule = feature.getCoolSchedule();
                    break;
                case DUAL:
                    heatCoolSchedule = feature.getAutoSchedule();
                    break;
                default:
                    return null;
            }
        }

        if (heatCoolSchedule != null) {
            removeDuplicatedSetpoints(heatCoolSchedule);
        }

        return heatCoolSchedule;
    }

    private void removeDuplicatedSetpoints(Schedule heatCoolSchedule) {
        // Remove potential duplicated setpoints from schedule
        LinkedHashSet<Setpoint> duplicateRemover = new LinkedHashSet<>(heatCoolSchedule.getSetpoints());
        heatCoolSchedule.getSetpoints().clear();
        heatCoolSchedule.getSetpoints().addAll(duplicateRemover);
    }

    private void injectFeatureType(List<Setpoint> setpoints, String featureName) {
        String featureTypeSource = "http://schema-host.example/schema/json/feature/node.feature.%s.json#";
        // Turns a name ending in _v1 into one ending in .v1 before placing it into the schema
        // template; replaceAll treats the pattern as a regex, which here matches literally.
        final String featureType = String.format(featureTypeSource, featureName.replaceAll("_v1", ".v1"));
        // Flattens each setpoint's action list and stamps the type on every action. The
        // subscription runs synchronously over the in-memory list, so all actions are updated
        // before this method returns.
        Observable.fromIterable(setpoints)
            .map(Setpoint::getActions)
            .flatMap((Function) (Function<Iterable, Observable>) Observable::fromIterable)
            .subscribe((Consumer<Action>) (action -> action.setFeatureType(featureType)));
    }

    private void setSchedule(final String nodeId, final Schedule heatCoolSchedule, final ResponseCallback<NodeEntity> wrappingResponseCallback) {

        // Wraps the caller's callback so the model stores and saves the schedule only once the
        // node update succeeds; a null caller callback is allowed on both paths.
        ResponseCallback<NodeEntity> responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {

                // Stores the caller's schedule object, not the padded copy sent to the node.
                mHeatingCoolModel.setSchedule(nodeId, heatCoolSchedule);
                mHeatingCoolModel.save();
                if (wrappingResponseCallback != null) {
                    wrappingResponseCallback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(String reason, String description) {
                if (wrappingResponseCallback != null) {
                    wrappingResponseCallback.onFailure(reason, description);
                }
            }
        };

        // The list is new but holds the same Setpoint objects, so padding and sorting stay out of
        // the caller's list, while the feature types set below also land on the caller's actions.
        Schedule heatCoolScheduleCopy = new Schedule.Builder()
                .addSetpoints(new ArrayList<>(heatCoolSchedule.getSetpoints()))
                .build();
        OperatingMode operatingMode = mHeatingCoolModel.getOperatingMode(nodeId);
        // Cached targets are refreshed only in SCHEDULE operating mode, and before the request
        // goes out.
        if (operatingMode == OperatingMode.SCHEDULE) {
            updateModelWithScheduleTemps(nodeId);
        }

        injectFeatureType(heatCoolScheduleCopy.getSetpoints(), mHeatingCoolController.getFeatureName(nodeId));
        normalizeSetpoints(heatCoolScheduleCopy);

        HeatingCoolController.ControlMode controlMode = mHeatingCoolModel.getControlMode(nodeId);

        String featureName = mHeatingCoolController.getFeatureName(nodeId);

        HeatCoolThermostatV1 thermostat = new HeatCoolThermostatV1();

        if (HeatingCoolController.ControlMode.HEAT.equals(controlMode)) {
            thermostat.setHeatSchedule(heatCoolScheduleCopy);
        } else if (HeatingCoolController.ControlMode.COOL.equals(controlMode)) {
            thermostat.setCoolSchedule(heatCoolScheduleCopy);
        } else {
            // Any mode other than HEAT or COOL, including DUAL, uses the auto schedule slot.
            thermostat.setAutoSchedule(heatCoolScheduleCopy);
        }

        NodeEntity entity = FeatureValues.toNodeEntity(featureName, thermostat);

        mNodeControllerV65.updateNode(responseCallback, entity, nodeId);
    }

    private void updateModelWithScheduleTemps(String nodeId) {
        HeatingCoolController.ControlMode controlMode = mHeatingCoolModel.getControlMode(nodeId);
        mHeatCoolModelCacheUpdater.updateModelWithScheduleTemps(nodeId, controlMode);
    }

    private List<Setpoint> getSetpointListForDay(List<Setpoint> allSetpointsForDevice, int dayIndex) {
        List<Setpoint> setpointsForDay = new ArrayList<>();
        // Shifts the zero-based Weekday ordinal to the one-based setpoint day index.
        int currentDay = dayIndex + 1;

        for (Setpoint setpoint : allSetpointsForDevice) {
            if (setpoint.getDayIndex() == currentDay) {
                setpointsForDay.add(setpoint);
            }
        }

        return setpointsForDay;
    }

    private void normalizeSetpoints(Schedule scheduleRequest) {
        // Pad every day that has setpoints up to six entries
        for (Weekday dayOfWeek : Weekday.values()) {
            List<Setpoint> setpointsForDay = getSetpointListForDay(scheduleRequest.getSetpoints(), dayOfWeek.ordinal());

            // Days with no setpoints stay empty, and days with six or more are left as they are.
            // Example: a day with four setpoints gets two copies of its last-listed setpoint
            // appended, which after updateSchedule's sort is that day's latest.
            if (setpointsForDay.size() > 0 && setpointsForDay.size() < 6) {
                // We will be copying the last created setpoint for that day
                Setpoint setpointToCopy = setpointsForDay.get(setpointsForDay.size() - 1);

                int timeinMinutes = 6 - setpointsForDay.size();

                for (int i = 0; i < timeinMinutes; i++) {
                    scheduleRequest.getSetpoints().add(setpointToCopy.copy());
                }
            }
        }

        // Needed because the padding copies were appended to the end of the list.
        sortSetpoints(scheduleRequest.getSetpoints());
    }

    private void sortSetpoints(List<Setpoint> setpoints) {
        Collections.sort(setpoints, (o1, o2) -> {
            Integer listPosition1 = getSetpointTime(o1);
            Integer listPosition2 = getSetpointTime(o2);

            return listPosition1.compareTo(listPosition2);
        });
    }

    private Integer getSetpointTime(Setpoint setpoint) {
        // Weights the day by 10000 so that, while time values stay below 10000, keys order by day
        // first and then by time. For example, day 2 at 450 minutes keys as 20450 and sorts before
        // day 3 at 0 minutes, which keys as 30000.
        int dayIndexNumber = setpoint.getDayIndex() * 10000;
        int timeIndexNumber = DateTimeUtils.parseTimeToMinutes(setpoint.getTime());

        return dayIndexNumber + timeIndexNumber;
    }

    public void updateSchedule(String nodeId, Schedule schedule, ResponseCallback<NodeEntity> response) {
        // A null schedule is ignored and the callback is never called. The sort reorders the
        // caller's list in place before setSchedule copies it.
        if (schedule != null) {
            sortSetpoints(schedule.getSetpoints());
            setSchedule(nodeId, schedule, response);
        }
    }
}
