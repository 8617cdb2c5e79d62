package uk.co.lantenex.hive.v6sdk.enums;

/**
 * Represents each mode supported by the thermostat.
 */
public enum ThermostatMode {

    /**
     * In ThermostatParams.convertTo only OFF and BOOST keep their meaning; every other mode
     * becomes HEAT.
     */
    AUTO,
    BOOST,
    SCHEDULE,
    MANUAL,
    OFF,
    ON,
    OVERRIDE

}
