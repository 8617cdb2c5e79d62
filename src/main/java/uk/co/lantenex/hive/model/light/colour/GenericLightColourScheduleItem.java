/*
 * One timed entry in the weekly light schedule: an on/off flag plus optional brightness, colour
 * temperature, HSV hue, saturation and value, and a colour mode, all marked for Gson through
 * @Expose. Static convert builds an entry from an SDK LightColourScheduleItem and keeps colour
 * fields only when the action turns the light on. createDefault builds the filled or empty entries
 * that GenericLightColourSchedule uses for its default day. Equality and hashing cover every
 * field, using null-safe comparisons.
 */
package uk.co.lantenex.hive.model.light.colour;

import com.google.gson.annotations.Expose;

import uk.co.lantenex.hive.model.light.BaseLight;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;
import uk.co.lantenex.hive.v6sdk.objects.light.colour.LightColourScheduleItem;

public class GenericLightColourScheduleItem extends ScheduleEntry {

    @Expose
    private boolean isOn;

    /**
     * Boxed so a missing value stays distinct from 0; null for off entries built by convert or
     * createDefault.
     */
    @Expose
    private Double brightness;

    @Expose
    private Double colourTemperature;

    @Expose
    private Double hsvHue;

    @Expose
    private Double hsvSaturation;

    @Expose
    private Double hsvValue;

    /**
     * Checked against LightColourController.TUNABLEMODE and COLOURMODE when the schedule is
     * converted back, which decides which values are sent.
     */
    @Expose
    private String colourMode;


    /**
     * Leaves every field at its default, so the entry is off and all colour values are null.
     */
    public GenericLightColourScheduleItem(final int index) {
        super(index);
    }

    public GenericLightColourScheduleItem(final String time) {
        super(time);
    }

    public boolean isOn() {
        return isOn;
    }

    public void setIsOn(final boolean isOn) {
        this.isOn = isOn;
    }

    public void setBrightness(final Double brightness) {

        this.brightness = brightness;
    }

    public Double getBrightness() {
        return this.brightness;
    }

    public void setColourTemperature(final Double colourTemperature) {
        this.colourTemperature = colourTemperature;
    }

    public Double getColourTemperature() {
        return this.colourTemperature;
    }

    public void setHsvHue(final Double hsvHue) {
        this.hsvHue = hsvHue;
    }

    public Double getHsvHue() {
        return this.hsvHue;
    }

    public void setHsvSaturation(final Double hsvSaturation) {
        this.hsvSaturation = hsvSaturation;
    }

    public Double getHsvSaturation() {
        return this.hsvSaturation;
    }

    public void setHsvValue(final Double hsvValue) {
        this.hsvValue = hsvValue;
    }

    public Double getHsvValue() {
        return this.hsvValue;
    }

    public void setColourMode(final String colourMode) {
        this.colourMode = colourMode;
    }

    public String getColourMode() {
        return this.colourMode;
    }


    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Defers first to ScheduleEntry's equality, then compares each field declared here.
        if (!super.equals(o)) return false;

        GenericLightColourScheduleItem that = (GenericLightColourScheduleItem) o;

        if (isOn != that.isOn) return false;
        if (brightness != null ? !brightness.equals(that.brightness) : that.brightness != null) return false;
        if (colourTemperature != null ? !colourTemperature.equals(that.colourTemperature) : that.colourTemperature != null)
            return false;
        if (hsvHue != null ? !hsvHue.equals(that.hsvHue) : that.hsvHue != null) return false;
        if (hsvSaturation != null ? !hsvSaturation.equals(that.hsvSaturation) : that.hsvSaturation != null)
            return false;
        if (hsvValue != null ? !hsvValue.equals(that.hsvValue) : that.hsvValue != null) return false;

        return !(colourMode != null ? !colourMode.equals(that.colourMode) : that.colourMode != null);

    }

    @Override
    public int hashCode() {

        // Built from this class's fields only; objects that are equal still hash alike because
        // equals requires every one of these fields to match.
        int result = isOn ? 1 : 0;
        result = 31 * result + (brightness != null ? brightness.hashCode() : 0);
        result = 31 * result + (colourTemperature != null ? colourTemperature.hashCode() : 0);
        result = 31 * result + (hsvHue != null ? hsvHue.hashCode() : 0);
        result = 31 * result + (hsvSaturation != null ? hsvSaturation.hashCode() : 0);
        result = 31 * result + (hsvValue != null ? hsvValue.hashCode() : 0);
        result = 31 * result + (colourMode != null ? colourMode.hashCode() : 0);
        return result;
    }



    public static GenericLightColourScheduleItem convert(final LightColourScheduleItem scheduleItem) {

        final GenericLightColourScheduleItem item = new GenericLightColourScheduleItem(scheduleItem.getTime());

        final String actionState = scheduleItem.getAction().getState();

        // Both ON and ARM count as on, and any other state, including null, leaves the entry off.
        item.isOn = "ON".equals(actionState) || "ARM".equals(actionState);

        // Each colour field is copied only when present and the entry is on, so an OFF action
        // carrying stray values yields an entry whose colour fields stay null.
        if (scheduleItem.getAction().getBrightness() != null && item.isOn) {
            item.brightness = scheduleItem.getAction().getBrightness();
        }
        if( scheduleItem.getAction().getColourTemperature() != null && item.isOn){
            item.colourTemperature = scheduleItem.getAction().getColourTemperature();
        }
        if( scheduleItem.getAction().getHsvHue() != null && item.isOn){
            item.hsvHue = scheduleItem.getAction().getHsvHue();
        }
        if( scheduleItem.getAction().getHsvSaturation() != null && item.isOn){
            item.hsvSaturation = scheduleItem.getAction().getHsvSaturation();
        }
        if( scheduleItem.getAction().getHsvValue() != null && item.isOn){
            item.hsvValue = scheduleItem.getAction().getHsvValue();
        }
        if( scheduleItem.getAction().getcolourMode() != null && item.isOn){
            item.colourMode = scheduleItem.getAction().getcolourMode();
        }
        return item;
    }

    /**
     * An on entry gets brightness 100, colour temperature 2700, hue 0, saturation 99, value 100
     * and the tunable mode, while an off entry leaves all of them null.
     */
    static GenericLightColourScheduleItem createDefault(final String time, final boolean isOn) {
        final GenericLightColourScheduleItem scheduleItem = new GenericLightColourScheduleItem(time);
        scheduleItem.isOn = isOn;
        scheduleItem.brightness = isOn ? BaseLight.MAXIMUM_BRIGHTNESS : null;
        scheduleItem.colourTemperature = isOn ?  BaseLight.DEFAULT_COLOUR_TEMPERATURE: null;
        scheduleItem.hsvHue = isOn ?  BaseLight.DEFAULT_COLOUR_HUE: null;
        scheduleItem.hsvSaturation = isOn ?  BaseLight.DEFAULT_COLOUR_SATURATION: null;
        scheduleItem.hsvValue = isOn ?  BaseLight.MAXIMUM_COLOUR_VALUE: null;
        scheduleItem.colourMode = isOn ?  BaseLight.DEFAULT_COLOUR_MODE: null;
        return scheduleItem;
    }
}
