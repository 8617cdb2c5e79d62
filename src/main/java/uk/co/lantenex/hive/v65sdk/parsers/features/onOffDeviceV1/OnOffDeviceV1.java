/*
 * Gson mapping of a device's on/off mode: the getter returns the parsed wrapper, and the setter
 * replaces it with a new wrapper holding only a target value.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.onOffDeviceV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;

/**
 * The on_off_device_v1 feature: whether the device is switched on.
 */
public class OnOffDeviceV1 {

    @Expose
    @SerializedName(value = "mode")
    private ReportedObject<String> mode;

    public ReportedObject<String> getMode() {
        return mode;
    }

    /**
     * The string is sent exactly as passed; nothing here limits it to known mode values.
     */
    public void setMode(String mode) {
        ReportedObject<String> ro = new ReportedObject<>();
        ro.setTargetValue(mode);
        this.mode = ro;
    }
}
