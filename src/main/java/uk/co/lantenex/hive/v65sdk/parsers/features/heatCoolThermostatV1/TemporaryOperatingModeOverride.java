package uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1;

/**
 * A temporary mode overriding the thermostat's operating mode: a boost (transient mode) or emergency heat.
 */
public enum TemporaryOperatingModeOverride {
    /**
     * Sent by name() through setTemporaryOperatingModeOverride, so renaming a constant changes the
     * value sent.
     */
    NONE, TRANSIENT, EMERGENCY_HEAT
}
