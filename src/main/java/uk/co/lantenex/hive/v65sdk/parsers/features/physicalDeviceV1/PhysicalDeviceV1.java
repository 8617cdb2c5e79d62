/*
 * Read-only Gson mapping of eleven attributes describing a device's hardware and state, each held
 * in a ReportedObject. Every getter returns its wrapper unchanged. A wrapper is null when the JSON
 * has no such attribute. There are no setters, so the class only carries parsed values.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.physicalDeviceV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;

/**
 * The physical_device_v1 feature: what the device is and how it is doing.
 */
public class PhysicalDeviceV1 {

    /**
     * The only numeric attribute here; all the others are kept as strings.
     */
    @Expose
    @SerializedName(value = "batteryLevel")
    private ReportedObject<Double> batteryLevel;

    @Expose
    @SerializedName(value = "featureType")
    private ReportedObject<String> featureType;

    @Expose
    @SerializedName(value = "hardwareFault")
    private ReportedObject<String> hardwareFault;

    @Expose
    @SerializedName(value = "hardwareIdentifier")
    private ReportedObject<String> hardwareIdentifier;

    @Expose
    @SerializedName(value = "hardwareVersion")
    private ReportedObject<String> hardwareVersion;

    /**
     * Kept as the raw JSON string; nothing here parses it into a time.
     */
    @Expose
    @SerializedName(value = "lastSeen")
    private ReportedObject<String> lastSeen;

    @Expose
    @SerializedName(value = "manufacturer")
    private ReportedObject<String> manufacturer;

    @Expose
    @SerializedName(value = "model")
    private ReportedObject<String> model;

    @Expose
    @SerializedName(value = "powerSupply")
    private ReportedObject<String> powerSupply;

    @Expose
    @SerializedName(value = "presence")
    private ReportedObject<String> presence;

    @Expose
    @SerializedName(value = "softwareVersion")
    private ReportedObject<String> softwareVersion;

    /**
     * Callers must expect null for any attribute the device did not report.
     */
    public ReportedObject<Double> getBatteryLevel() {
        return batteryLevel;
    }

    public ReportedObject<String> getFeatureType() {
        return featureType;
    }

    public ReportedObject<String> getHardwareFault() {
        return hardwareFault;
    }

    public ReportedObject<String> getHardwareIdentifier() {
        return hardwareIdentifier;
    }

    public ReportedObject<String> getHardwareVersion() {
        return hardwareVersion;
    }

    public ReportedObject<String> getLastSeen() {
        return lastSeen;
    }

    public ReportedObject<String> getManufacturer() {
        return manufacturer;
    }

    public ReportedObject<String> getModel() {
        return model;
    }

    public ReportedObject<String> getPowerSupply() {
        return powerSupply;
    }

    public ReportedObject<String> getPresence() {
        return presence;
    }

    public ReportedObject<String> getSoftwareVersion() {
        return softwareVersion;
    }

}
