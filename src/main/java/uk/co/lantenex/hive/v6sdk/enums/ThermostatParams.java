/*
 * Names thermostat parameters as constants and converts a ThermostatMode into the matching
 * ActiveHeatCoolMode.
 */
package uk.co.lantenex.hive.v6sdk.enums;

public enum ThermostatParams {
    zone,
    supportsHotWater,
    activeHeatCoolMode,
    activeScheduleLock,
    activeOverrides,
    scheduleLockDuration,
    temperature,
    targetHeatTemperature,
    minHeatTemperature,
    maxHeatTemperature,
    holidayMode,
    frostProtectTemperature,
    supportsTransitionsPerDay,
    previousConfiguration,
    failureStatus,
    optimumStartEnabled,
    stateHeatingRelay,
    hotWaterAdvance;

    /**
     * OFF maps to OFF and BOOST to BOOST; every other mode, including null, AUTO and SCHEDULE,
     * falls through to HEAT.
     */
    public static ActiveHeatCoolMode convertTo(ThermostatMode thermostatMode) {
        return ThermostatMode.OFF.equals(thermostatMode) ? ActiveHeatCoolMode.OFF :
                ThermostatMode.BOOST.equals(thermostatMode) ? ActiveHeatCoolMode.BOOST : ActiveHeatCoolMode.HEAT;
    }

}
