package uk.co.lantenex.hive.tstat;

/**
 * What a heat/cool thermostat controls: heating, cooling, both, or nothing.
 */
public enum ThermostatMode {
    HEAT,
    COOL,
    DUAL,
    OFF;

    /**
     * True for COOL only; DUAL, which also cools, gives false.
     */
    public boolean isCool() {
        return this == COOL;
    }
}
