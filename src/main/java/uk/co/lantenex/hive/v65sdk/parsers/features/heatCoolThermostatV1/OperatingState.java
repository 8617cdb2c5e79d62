package uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1;

/**
 * What a heat/cool thermostat is doing right now.
 */
public enum OperatingState {
    /**
     * HeatCoolThermostatV1 keeps operatingState as a String and has no setter for it.
     */
    OFF, HEATING, COOLING
}
