package uk.co.lantenex.hive.v65sdk.parsers.features.radioDeviceV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;

/**
 * The radio_device_v1 feature: the signal strength of a wireless device.
 */
public class RadioDeviceV1 {

    /**
     * Parsed as Float, unlike the Double of the other numeric attributes.
     */
    @Expose
    @SerializedName(value = "signalStrength")
    private ReportedObject<Float> signalStrength;

    public ReportedObject<Float> getSignalStrength() {
        return signalStrength;
    }

}
