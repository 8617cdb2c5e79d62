/*
 * Model of a colour-capable light built from an SDK node and its LightColourSchedule. The
 * constructor reads each attribute off the node, stores most of them as strings and falls back to
 * BaseLight defaults when one is missing. It takes the schedule, its id and its enabled flag from
 * the schedule object. Getters and setters then read and change these values in memory, and
 * getSchedule fills an empty schedule with the default week on first read.
 */
package uk.co.lantenex.hive.model.light.colour;

import com.google.gson.annotations.Expose;

import uk.co.lantenex.hive.model.light.BaseLight;
import uk.co.lantenex.hive.model.light.Percentage;
import uk.co.lantenex.hive.model.light.Vendor;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightColourController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public class LightColour extends BaseLight {

    @Expose
    private boolean on;

    @Expose
    private String brightness;

    @Expose
    private String colourTemperature;

    @Expose
    private String hsvHue;

    @Expose
    private String hsvValue;

    @Expose
    private String colourMode;

    private Percentage hsvSaturation;

    @Expose
    private GenericLightColourSchedule schedule;

    @Expose
    private String scheduleId;

    @Expose
    private boolean scheduleOn;

    public boolean isOn() {
        return on;
    }

    public String getName() {
        return name;
    }

    public LightColour(final NodeEntity.Node node, final LightColourSchedule schedule) {
        this.id = node.getId();
        this.name = node.getName();
        // Any state other than the exact string ON, including a missing attribute, leaves the
        // light off.
        this.on = "ON".equals(NodeUtils.getAttributeValue(node, LightColourController.Params.state.name()));
        this.online = !NodeUtils.isOffline(node);
        Object brightnessValue = NodeUtils.getAttributeValue(node, LightColourController.Params.brightness.name());
        // Values become strings by concatenation; a missing brightness turns into "100.0" because
        // the double constant is appended.
        this.brightness = brightnessValue != null ? brightnessValue+"" :MAXIMUM_BRIGHTNESS+"";
        Object colourTemperatureValue = NodeUtils.getAttributeValue(node, LightColourController.Params.colourTemperature.name());
        this.colourTemperature = colourTemperatureValue != null ? colourTemperatureValue+"" :DEFAULT_COLOUR_TEMPERATURE+"";
        Object hsvHueValue = NodeUtils.getAttributeValue(node, LightColourController.Params.hsvHue.name());
        // The hue fallback is the int DEFAULT_HSV_HUE, giving "195" with no decimal, whereas
        // schedule defaults use DEFAULT_COLOUR_HUE of 0.
        this.hsvHue = hsvHueValue != null ? hsvHueValue+"" :DEFAULT_HSV_HUE+"";
        Object hsvValueValue = NodeUtils.getAttributeValue(node, LightColourController.Params.hsvValue.name());
        this.hsvValue = hsvValueValue != null ? hsvValueValue+"" :MAXIMUM_COLOUR_VALUE+"";
        Object colourModeValue = NodeUtils.getAttributeValue(node, LightColourController.Params.colourMode.name());
        this.colourMode = colourModeValue != null ? colourModeValue+"" :DEFAULT_COLOUR_MODE;
        Object hsvSaturationValue = NodeUtils.getAttributeValue(node, LightColourController.Params.hsvSaturation.name());
        // Saturation passes through Percentage, so a value outside 0..100 or a non-numeric
        // attribute throws from this constructor, and a missing one becomes 99.
        this.hsvSaturation = hsvSaturationValue != null ?  new Percentage(String.valueOf(hsvSaturationValue)) :new Percentage(DEFAULT_COLOUR_SATURATION);
        // The schedule object is shared, not copied, so changes made through getSchedule also show
        // up in the LightColourSchedule.
        this.schedule = schedule.getSchedule();
        this.scheduleId = schedule.getId();
        this.scheduleOn = schedule.isEnabled();
    }

    public GenericLightColourSchedule getSchedule() {
        // An empty schedule is filled in place with the default week, which also changes the
        // shared LightColourSchedule's schedule.
        if(schedule.size() < 1){
            schedule.loadDefaultSchedule();
        }
        return schedule;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public boolean isScheduleOn() {
        return scheduleOn;
    }

    public void setOn(final boolean isOn) {
        this.on = isOn;
    }

    public void toggleState() {
        // Changes only this object's field.
        this.on = !this.on;
    }

    public String getBrightness() {
        return this.brightness;
    }

    public String getHsvValue() {
        return this.hsvValue;
    }

    public String getTone() {
        return this.colourTemperature;
    }

    public String getHue() {
        return this.hsvHue;
    }

    public String getColourMode() {
        return this.colourMode;
    }

    public void setBrightness(final String brightness) {
        this.brightness = brightness;
    }

    public void setTone(final String colour_temperature) {
        this.colourTemperature = colour_temperature;
    }

    public void setHsvHue(final String hsv_hue) {
        this.hsvHue = hsv_hue;
    }

    public void setHsvValue(final String hsv_value) {
        this.hsvValue = hsv_value;
    }

    public void setColourMode(final String colourMode) {
        this.colourMode = colourMode;
    }

    @Override
    public Vendor getVendor() {
        return Vendor.HIVE;
    }

    public Percentage getHsvSaturation() {
        return hsvSaturation;
    }

    public void setHsvSaturation(Percentage hsvSaturation) {
        this.hsvSaturation = hsvSaturation;
    }

    @Override
    public String toString() {


        return "LightColour{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", online=" + online +
                ", on=" + on +
                ", scheduleOn=" + scheduleOn +
                ", scheduleId='" + scheduleId + '\'' +
                ", brightness='" + brightness + '\'' +
                ", hsvValue='" + hsvValue + '\'' +
                ", colourTemperature='" + colourTemperature + '\'' +
                ", hsvHue='" + hsvHue + '\'' +
                ", colourMode='" + colourMode + '\'' +
                ", schedule=" + schedule +
                ", hsvSaturation=" + hsvSaturation +
                '}';
    }

    public boolean supportsTone() {
        return true;
    }

    @Override
    public boolean supportsMimic() {
        return true;
    }
}
