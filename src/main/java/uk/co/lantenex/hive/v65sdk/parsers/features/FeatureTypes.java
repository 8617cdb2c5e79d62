/*
 * Holds schema identifier strings that name feature types, each ending in a fragment marker, so a
 * feature can be matched to its class.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features;

/**
 * List of available feature types to map to classes
 */
public interface FeatureTypes {

    String HEAT_COOL_THERMOSTAT = "http://alertme.com/schema/json/feature/node.feature.heat_cool_thermostat.v1.json#";
    String COOL_THERMOSTAT = "http://alertme.com/schema/json/feature/node.feature.cooling_thermostat.v1.json#";
    String HEAT_THERMOSTAT = "http://alertme.com/schema/json/feature/node.feature.heating_thermostat.v1.json#";
    String FAN_CONTROLLER = "http://alertme.com/schema/json/feature/node.feature.fan_controller.v1.json#";
    /**
     * Fan schedule setpoints put this value into each action's feature type.
     */
    String ON_OFF_DEVICE = "http://alertme.com/schema/json/feature/node.feature.on_off_device.v1.json#";
}
