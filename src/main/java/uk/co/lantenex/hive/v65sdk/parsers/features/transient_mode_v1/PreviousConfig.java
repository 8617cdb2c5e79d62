/*
 * One saved attribute value from before a transient mode started, plus static readers that pull
 * typed values out of a list of such entries. Every reader goes through valueOf and then converts
 * the raw Object. The enum readers return null, the temperature readers return -1, and the on/off
 * reader returns true when nothing usable is found.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.transient_mode_v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import uk.co.lantenex.hive.v65sdk.controllers.PhysicalDeviceController;
import uk.co.lantenex.hive.v65sdk.parsers.features.AttributeTypes;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.OperatingMode;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.TemperatureControlMode;

/**
 * An attribute value the device had before a transient mode started, restored when it ends.
 */
public class PreviousConfig {

    @Expose
    @SerializedName(value = "featureType")
    String featureType;

    @Expose
    @SerializedName(value = "attribute")
    String attribute;

    /**
     * Declared as Object because the saved values differ in type. Gson fills such a field with a
     * String for JSON text and a Double for a JSON number.
     */
    @Expose
    @SerializedName(value = "value")
    Object value;

    /**
     * Linear scan in which the first entry whose attribute matches wins and later duplicates are
     * ignored. Null entries are skipped. A null list or no match returns null.
     */
    private static Object valueOf(List<PreviousConfig> previousConfiguration, String attribute) {
        if (previousConfiguration == null) {
            return null;
        }
        for (PreviousConfig config : previousConfiguration) {
            if (config != null && attribute.equals(config.attribute)) {
                return config.value;
            }
        }
        return null;
    }

    public static OperatingMode getOperatingModeFromPreviousConfig(List<PreviousConfig> previousConfiguration) {
        Object value = valueOf(previousConfiguration, AttributeTypes.OPERATING_MODE);
        // Enum.valueOf needs an exact constant name: "MANUAL" works, but "manual" or an unknown
        // name throws IllegalArgumentException.
        return value == null ? null : OperatingMode.valueOf(value.toString());
    }

    public static TemperatureControlMode getTemperatureControlMode(List<PreviousConfig> previousConfiguration) {
        Object value = valueOf(previousConfiguration, AttributeTypes.TEMPERATURE_CONTROL_MODE);
        return value == null ? null : TemperatureControlMode.valueOf(value.toString());
    }

    public static double getTargetHeatTempFromPreviousConfig(List<PreviousConfig> previousConfiguration) {
        Object value = valueOf(previousConfiguration, AttributeTypes.TARGET_HEAT_TEMPERATURE);
        // Returns -1 when the attribute is missing or is not a number, for example the string
        // "21.5" also gives -1, so callers must treat -1 as "nothing saved".
        return value instanceof Number ? ((Number) value).doubleValue() : -1;
    }

    public static double getTargetCoolTempFromPreviousConfig(List<PreviousConfig> previousConfiguration) {
        Object value = valueOf(previousConfiguration, AttributeTypes.TARGET_COOL_TEMPERATURE);
        return value instanceof Number ? ((Number) value).doubleValue() : -1;
    }

    /** @return true if the device was on (the on/off mode was ON, or no mode was kept) */
    public static boolean isDeviceOnFromPreviousConfiguration(List<PreviousConfig> previousConfiguration) {
        Object value = valueOf(previousConfiguration, AttributeTypes.MODE);
        // Compared case-insensitively against DEVICE_ON. A missing mode counts as on, while any
        // other saved string counts as off.
        return value == null || PhysicalDeviceController.DEVICE_ON.equalsIgnoreCase(value.toString());
    }
}
