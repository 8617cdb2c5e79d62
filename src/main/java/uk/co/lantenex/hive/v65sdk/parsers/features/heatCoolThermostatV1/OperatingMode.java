package uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1;

/**
 * How a heat/cool thermostat picks its target: set by hand or by the schedule.
 */
public enum OperatingMode {
    /**
     * Constant names are the wire values: setters send name() and PreviousConfig parses with
     * valueOf.
     */
    MANUAL, SCHEDULE
}
