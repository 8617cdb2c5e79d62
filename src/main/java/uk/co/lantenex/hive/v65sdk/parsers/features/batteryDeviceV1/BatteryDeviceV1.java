/*
 * Gson model of a battery device feature. Its three exposed fields are filled from JSON keys of
 * the same names and read back through getters, with no setters.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.batteryDeviceV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;

public class BatteryDeviceV1 {

    /**
     * The level is carried as a Float, so a fractional JSON number keeps its fraction.
     */
    @Expose
    @SerializedName(value = "batteryLevel")
    private ReportedObject<Float> batteryLevel;

    @Expose
    @SerializedName(value = "batteryState")
    private ReportedObject<String> batteryState;

    /**
     * The feature type arrives as a reported value like the other attributes, not as a plain
     * string.
     */
    @Expose
    @SerializedName(value = "featureType")
    private ReportedObject<String> featureType;

    /** Returns the battery level */
    public ReportedObject<Float> getBatteryLevel() {
        return batteryLevel;
    }

    /** Returns the battery state */
    public ReportedObject<String> getBatteryState() {
        return batteryState;
    }

    /** Returns the feature type */
    public ReportedObject<String> getFeatureType() {
        return featureType;
    }

}
