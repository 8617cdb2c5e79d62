/*
 * Models one timed transition of a white light, adding an on/off flag and brightness to the time
 * ScheduleEntry keeps. convert builds one from a controller-side LightWhiteScheduleItem, and
 * createDefault builds default-day entries. equals runs the superclass check first, then compares
 * the flag and brightness.
 */
package uk.co.lantenex.hive.model.light.white;

import com.google.gson.annotations.Expose;

import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;
import uk.co.lantenex.hive.v6sdk.objects.light.white.LightWhiteScheduleItem;

public class GenericLightWhiteScheduleItem extends ScheduleEntry {

    @Expose
    private boolean isOn;

    /**
     * Boxed; null on off entries, and on on entries whose source action had no brightness.
     */
    @Expose
    private Double brightness;

    public GenericLightWhiteScheduleItem(int hours) {
        super(hours);
    }

    public GenericLightWhiteScheduleItem(String time) {
        super(time);
    }

    public boolean isOn() {
        return isOn;
    }

    public void setIsOn(boolean isOn) {
        this.isOn = isOn;
    }

    public void setBrightness(Double brightness) {
        this.brightness = brightness;
    }

    public Double getBrightness() {
        return brightness;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The inherited comparison runs first, so equal light settings alone do not make two items
        // equal.
        if (!super.equals(o)) return false;

        GenericLightWhiteScheduleItem that = (GenericLightWhiteScheduleItem) o;

        if (isOn != that.isOn) return false;

        return brightness != null ? brightness.equals(that.brightness) : that.brightness == null;

    }

    @Override
    public int hashCode() {
        int result = isOn ? 1 : 0;
        result = 31 * result + (brightness != null ? brightness.hashCode() : 0);

        return result;
    }

    public static GenericLightWhiteScheduleItem convert(LightWhiteScheduleItem item) {

        GenericLightWhiteScheduleItem result = new GenericLightWhiteScheduleItem(item.getTime());

        String actionState = item.getAction().getState();
        // Both "ON" and "ARM" count as on; any other state, null included, reads as off.
        result.isOn = "ON".equals(actionState) || "ARM".equals(actionState);

        // Brightness is copied only when present and the entry is on. No fallback is applied, so
        // an on action without brightness leaves the field null, unlike the tunable conversion,
        // which substitutes 100.0.
        if (item.getAction().getBrightness() != null) {
            if (result.isOn)
                result.brightness = item.getAction().getBrightness();
        }

        return result;
    }

    public static GenericLightWhiteScheduleItem createDefault(String time, boolean isOn) {
        GenericLightWhiteScheduleItem item = new GenericLightWhiteScheduleItem(time);
        item.isOn = isOn;
        // Off entries get null brightness, the same as convert gives them, so converted and
        // default off entries agree on this field.
        item.brightness = isOn ? 100d : null;

        return item;
    }
}
