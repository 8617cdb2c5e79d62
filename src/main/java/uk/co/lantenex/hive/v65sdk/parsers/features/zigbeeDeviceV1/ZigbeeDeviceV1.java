package uk.co.lantenex.hive.v65sdk.parsers.features.zigbeeDeviceV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;

/**
 * The zigbee_device_v1 feature: the radio link quality of a zigbee device.
 */
public class ZigbeeDeviceV1 {

    /**
     * Stays null when the reported feature carries no averageLQI, so callers check before reading
     * it.
     */
    @Expose
    @SerializedName(value = "averageLQI")
    private ReportedObject<Double> averageLQI;

    public ReportedObject<Double> getAverageLQI() {
        return averageLQI;
    }

}
