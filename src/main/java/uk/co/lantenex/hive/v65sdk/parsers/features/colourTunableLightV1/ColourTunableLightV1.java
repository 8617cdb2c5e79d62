package uk.co.lantenex.hive.v65sdk.parsers.features.colourTunableLightV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;

public class ColourTunableLightV1 {

    @Expose
    @SerializedName(value = "mode")
    public ReportedObject<String> mMode;

    /**
     * Get the colour mode of the bulb
     *
     * @return The mode of the bulb
     */
    public ReportedObject<String> getMode() {
        return mMode;
    }

    /**
     * Sets the colour mode of the bulb.
     *
     * @param mode The new mode of the device
     */
    public void setMode(ReportedObject<String> mode) {
        this.mMode = mode;
    }

    /**
     * Wraps the mode in a new target-only ReportedObject and replaces the current one, so any
     * reported value it held is lost.
     */
    public void setMode(String mode){
        ReportedObject<String> mod = new ReportedObject<>();
        mod.setTargetValue(mode);
        this.mMode = mod;
    }
}
