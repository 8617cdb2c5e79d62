/*
 * Holds a snapshot of one tunable light. Its on and online state, brightness and colour
 * temperature are read from the node's attributes, and the two light values are kept as text. The
 * schedule, schedule id and enabled flag come from a LightTunableSchedule built for the same
 * device. Setters and toggleState change only this object's fields. getSchedule fills the shared
 * schedule with defaults when it is empty, so callers never receive an empty one.
 */
package uk.co.lantenex.hive.model.light.tunable;

import com.google.gson.annotations.Expose;

import uk.co.lantenex.hive.model.light.BaseLight;
import uk.co.lantenex.hive.model.light.Vendor;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightColourController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public class LightTunable extends BaseLight {
    @Expose
    private boolean on;

    @Expose
    private boolean scheduleOn;

    @Expose
    private String scheduleId;

    @Expose
    private String brightness;

    @Expose
    private String colourTemperature;

    @Expose
    private GenericLightTunableSchedule schedule;

    @Override
    public boolean isOn() {
        return on;
    }

    public void toggleState() {
        on = !on;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Both arguments must be non-null, since each is dereferenced without a check.
     */
    public LightTunable(NodeEntity.Node node, LightTunableSchedule lightTunableSchedule) {
        id = node.getId();
        name = node.getName();

        // The attribute value is an Object, and only one equal to the string "ON" makes the light
        // on; a missing attribute reads as off.
        on = "ON".equals(NodeUtils.getAttributeValue(node, LightColourController.Params.state.name()));
        online = !NodeUtils.isOffline(node);

        Object brightnessValue = NodeUtils.getAttributeValue(node, LightColourController.Params.brightness.name());
        // Stored as text: a Double attribute of 75.0 becomes "75.0", and a missing attribute
        // becomes "5.0".
        brightness = brightnessValue != null ? "" + brightnessValue : "5.0";

        Object colourTemperatureValue = NodeUtils.getAttributeValue(node, LightColourController.Params.colourTemperature.name());
        // Read through the LightColourController parameter names, with the same "5.0" fallback
        // text as brightness.
        colourTemperature = colourTemperatureValue != null ? "" + colourTemperatureValue : "5.0";

        // Keeps the very object that LightTunableSchedule holds, so changes made through
        // getSchedule are also seen through lightTunableSchedule.
        schedule = lightTunableSchedule.getSchedule();
        scheduleId = lightTunableSchedule.getId();
        scheduleOn = lightTunableSchedule.isEnabled();
    }

    public GenericLightTunableSchedule getSchedule() {
        // Only a schedule with no entries at all gets defaults; a schedule holding some days is
        // returned as it is. Defaulting changes the shared object on the first read.
        if (schedule.size() < 1) {
            schedule.loadDefaultSchedule();
        }
        return schedule;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    @Override
    public boolean isScheduleOn() {
        return scheduleOn;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    @Override
    public String getBrightness() {
        return brightness;
    }

    /**
     * The tone accessors read and write colourTemperature.
     */
    public String getTone() {return  colourTemperature;}

    public void setBrightness(String brightness) {
        this.brightness = brightness;
    }

    public void setTone(String colourTemperature) { this.colourTemperature = colourTemperature; }

    @Override
    public Vendor getVendor() {
        return Vendor.HIVE;
    }

    @Override
    public String toString() {
        return "LightTunable{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", online=" + online +
                ", on=" + on +
                ", scheduleOn=" + scheduleOn +
                ", scheduleId='" + scheduleId + '\'' +
                ", brightness='" + brightness + '\'' +
                ", colourTemperature='" + colourTemperature + '\'' +
                ", schedule=" + schedule +
                '}';
    }

    @Override
    public boolean supportsMimic() {
        return true;
    }
}
