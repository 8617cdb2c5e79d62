/*
 * Holds a snapshot of one white light. It reads on and online state and brightness, kept as text,
 * from the node's attributes, and takes the schedule, schedule id and enabled flag from a
 * LightWhiteSchedule for the same device. Setters and toggleState change only this object.
 * getSchedule fills an empty shared schedule with defaults before returning it.
 */
package uk.co.lantenex.hive.model.light.white;

import com.google.gson.annotations.Expose;

import uk.co.lantenex.hive.model.light.BaseLight;
import uk.co.lantenex.hive.model.light.Vendor;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.light.LightColourController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public class LightWhite extends BaseLight {
    @Expose
    private boolean on;

    @Expose
    private boolean scheduleOn;

    @Expose
    private String scheduleId;

    @Expose
    private String brightness;

    @Expose
    private GenericLightWhiteSchedule schedule;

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
    public LightWhite(NodeEntity.Node node, LightWhiteSchedule lightWhiteSchedule) {
        id = node.getId();
        name = node.getName();

        // Only an attribute value equal to "ON" makes the light on; a missing value reads as off.
        on = "ON".equals(NodeUtils.getAttributeValue(node, LightColourController.Params.state.name()));
        online = !NodeUtils.isOffline(node);

        Object brightnessValue = NodeUtils.getAttributeValue(node, LightColourController.Params.brightness.name());
        // Stored as text: a Double attribute of 40.0 becomes "40.0", and a missing attribute
        // becomes "5.0".
        brightness = brightnessValue != null ? "" + brightnessValue : "5.0";

        // Keeps the same object LightWhiteSchedule holds, so edits through getSchedule show
        // through both.
        schedule = lightWhiteSchedule.getSchedule();
        scheduleId = lightWhiteSchedule.getId();
        scheduleOn = lightWhiteSchedule.isEnabled();
    }

    public GenericLightWhiteSchedule getSchedule() {
        // Defaults apply only when the schedule has no entries; a schedule holding some days is
        // returned as it is. Defaulting changes the shared object.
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

    public void setBrightness(String brightness) {
        this.brightness = brightness;
    }

    @Override
    public Vendor getVendor() {
        return Vendor.HIVE;
    }

    @Override
    public String toString() {
        return "LightWhite{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", online=" + online +
                ", on=" + on +
                ", scheduleOn=" + scheduleOn +
                ", scheduleId='" + scheduleId + '\'' +
                ", brightness='" + brightness + '\'' +
                ", schedule=" + schedule +
                '}';
    }

    @Override
    public boolean supportsMimic() {
        return true;
    }
}
