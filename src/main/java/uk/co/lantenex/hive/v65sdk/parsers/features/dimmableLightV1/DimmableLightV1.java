/*
 * Gson model of a light's brightness, kept as a reported string and set either from a ready
 * wrapper or from a raw string.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.dimmableLightV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;

public class DimmableLightV1 {

    @Expose
    @SerializedName(value = "brightness")
    public ReportedObject<String> mBrightness;

    /** Get brightness */
    public ReportedObject<String> getBrightness() {
        return mBrightness;
    }

    /**
     * Change the brightness level on the bulb.
     *
     * @param brightness The new brightness
     */
    public void setBrightness(ReportedObject<String> brightness) {
        this.mBrightness = brightness;
    }

    public void setBrightness(String brightness){
        // Builds a new wrapper and sets its target, so the previously held wrapper and its
        // reported state are replaced rather than updated.
        ReportedObject<String> brig = new ReportedObject<String>();
        brig.setTargetValue(brightness);
        this.mBrightness = brig;
    }
}
