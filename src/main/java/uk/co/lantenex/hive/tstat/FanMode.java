package uk.co.lantenex.hive.tstat;

/**
 * How the fan of a heat/cool thermostat runs.
 */
public enum FanMode {
    /**
     * The default when the platform reports a fan mode name this enum lacks.
     */
    AUTO,
    ALWAYS_ON,
    CIRCULATE
}
