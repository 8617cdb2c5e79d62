/*
 * Holds the JSON attribute names, as string constants, used to address the configurable attributes
 * of a feature.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features;

/**
 * List of configurable attribute feature types
 */
public interface AttributeTypes {
    String TEMPERATURE_CONTROL_MODE = "temperatureControlMode";
    String MODE = "mode";
    String OPERATING_MODE = "operatingMode";
    String TARGET_HEAT_TEMPERATURE = "targetHeatTemperature";
    String TARGET_COOL_TEMPERATURE = "targetCoolTemperature";
}
