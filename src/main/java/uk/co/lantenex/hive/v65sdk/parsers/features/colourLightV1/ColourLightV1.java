package uk.co.lantenex.hive.v65sdk.parsers.features.colourLightV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;

public class ColourLightV1 {

    @Expose
    @SerializedName(value = "hsvHue")
    public ReportedObject<Double> mHue;

    @Expose
    @SerializedName(value = "hsvSaturation")
    public ReportedObject<Double> mSaturation;

    /**
     * Returns the hue value of the colour light.
     *
     * @return The hue value
     */
    public ReportedObject<Double> getHue() {
        return mHue;
    }

    /**
     * Sets the hue value of the light
     *
     * @param hue The new hue value
     */
    public void setHue(ReportedObject<Double> hue) {
        this.mHue = hue;
    }

    /** Get the saturation */
    public ReportedObject<Double> getSaturation() {
        return mSaturation;
    }

    /**
     * Set the saturation of a colour
     *
     * @param saturation Saturation value to set
     */
    public void setSaturation(ReportedObject<Double> saturation) {
        this.mSaturation = saturation;
    }


    /**
     * Builds a new ReportedObject holding only a target and replaces any reported hue; e.g. 120
     * becomes a target of 120.0. A null hue throws NullPointerException on unboxing.
     */
    public void setHue(Integer hue){
        ReportedObject<Double> hsvHue = new ReportedObject<>();
        hsvHue.setTargetValue(hue.doubleValue());
        this.mHue = hsvHue;
    }

    /**
     * Like setHue(Integer): the old saturation object, reported value included, is discarded.
     */
    public void setSaturation(Integer saturation){
        ReportedObject<Double> hsvSaturation = new ReportedObject<>();
        hsvSaturation.setTargetValue(saturation.doubleValue());
        this.mSaturation = hsvSaturation;
    }
}
