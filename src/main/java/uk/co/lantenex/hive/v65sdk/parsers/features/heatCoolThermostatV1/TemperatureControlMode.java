package uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1;

/**
 * Which of heating and cooling a dual heat/cool thermostat controls.
 */
public enum TemperatureControlMode {
    /**
     * Names are the wire values: they are sent with name() and read back with valueOf.
     */
    AUTO, HEAT, COOL
}
