package uk.co.lantenex.hive.v65sdk.parsers.features.ethernetDeviceV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;

/**
 * Defines metadata for wired ethernet devices in Hive.
 */
public class EthernetDeviceV1 {
    @Expose
    @SerializedName(value = "macAddress")
    private ReportedObject<String> macAddress;

    @Expose
    @SerializedName(value = "featureType")
    private ReportedObject<String> featureType;

    /**
     * The address is kept as the raw string received.
     */
    @Expose
    @SerializedName(value = "internalIPAddress")
    private ReportedObject<String> internalIPAddress;

    /** Returns the MAC address */
    public ReportedObject<String> getMacAddress() {
        return macAddress;
    }

    /** Returns the feature type of the EthernetDeviceV1 */
    public ReportedObject<String> getFeatureType() {
        return featureType;
    }

    /** Returns the internal IP address */
    public ReportedObject<String> getInternalIPAddress() {
        return internalIPAddress;
    }
}
