/*
 * Builds a heat/cool thermostat's week from the platform's schedule feature. Each setpoint becomes
 * a slot that holds the heat and cool targets its actions set, with a mode chosen from which of
 * the two appear, and each day is then sorted.
 */
package uk.co.lantenex.hive.v65sdk.schedule;

import java.util.ArrayList;
import java.util.Collections;

import uk.co.lantenex.hive.utils.DeepCopier;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.parsers.features.AttributeTypes;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Action;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Schedule;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Setpoint;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeeklySchedule;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * A heat/cool thermostat's schedule as a week of slots: a setpoint setting the heat target heats, one setting the
 * cool target cools, one setting both keeps the temperature between them.
 */
public class HeatingSchedule extends WeeklySchedule<HeatingScheduleEntry> {

    /**
     * Every weekday key gets an empty list first, so the setpoint loop and copy() can add to any
     * day without a null check.
     */
    public HeatingSchedule() {
        for (Weekday day : Weekday.values()) {
            put(Weekday.getDayKey(day.ordinal()), new ArrayList<>());
        }
    }

    public HeatingSchedule(Schedule schedule) {
        this();
        for (Setpoint setpoint : schedule.getSetpoints()) {
            HeatingScheduleEntry entry = new HeatingScheduleEntry(setpoint.getTime());
            boolean heats = false;
            boolean cools = false;
            // Actions on any other attribute are ignored. A value that is not a number makes
            // Float.parseFloat throw NumberFormatException, which stops the whole conversion.
            for (Action action : setpoint.getActions()) {
                if (AttributeTypes.TARGET_HEAT_TEMPERATURE.equals(action.getAttribute())) {
                    entry.setHeatTemperature(Float.parseFloat(action.getValue()));
                    heats = true;
                } else if (AttributeTypes.TARGET_COOL_TEMPERATURE.equals(action.getAttribute())) {
                    entry.setCoolTemperature(Float.parseFloat(action.getValue()));
                    cools = true;
                }
            }
            // When both targets are set the mode is DUAL, for example heat 21 and cool 25. Only
            // cool gives COOL, only heat gives HEAT, and a setpoint with neither becomes an OFF
            // slot.
            entry.setMode(heats && cools ? HeatingCoolController.ControlMode.DUAL
                    : cools ? HeatingCoolController.ControlMode.COOL
                    : heats ? HeatingCoolController.ControlMode.HEAT : HeatingCoolController.ControlMode.OFF);
            get(setpoint.getDayIndex() - 1).add(entry);
        }
        // Sorting after all setpoints are placed orders each day by the slots' own comparison,
        // whatever order the setpoints arrived in.
        for (ArrayList<HeatingScheduleEntry> day : values()) {
            Collections.sort(day);
        }
    }

    /** @return a copy of each day's slots (a copy made through JSON would find the days already there) */
    @Override
    public HeatingSchedule copy() {
        HeatingSchedule copy = new HeatingSchedule();
        for (String day : keySet()) {
            for (HeatingScheduleEntry slot : get(day)) {
                copy.get(day).add(new DeepCopier().copy(slot));
            }
        }
        return copy;
    }
}
