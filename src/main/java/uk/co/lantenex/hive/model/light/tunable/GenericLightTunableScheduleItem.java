/*
 * Models one timed transition of a tunable light, adding an on/off flag, brightness and colour
 * temperature to the time that ScheduleEntry keeps. convert builds one from a controller-side
 * LightTunableScheduleItem, and createDefault builds the entries used for default days. Both leave
 * brightness and colour temperature null on off entries, so an off entry from either source
 * differs from another only in what ScheduleEntry compares. equals runs the superclass check first
 * and then compares the three light fields.
 */
package uk.co.lantenex.hive.model.light.tunable;

import com.google.gson.annotations.Expose;

import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;
import uk.co.lantenex.hive.v6sdk.objects.light.tunable.LightTunableScheduleItem;

public class GenericLightTunableScheduleItem extends ScheduleEntry {

    @Expose
    private boolean isOn;

    @Expose
    private Double brightness;

    @Expose
    private Double colourTemperature;

    public GenericLightTunableScheduleItem(int hours) {
        super(hours);
    }

    public GenericLightTunableScheduleItem(String time) {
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

    public void setColourTemperature(Double colourTemperature) {
        this.colourTemperature = colourTemperature;
    }

    public Double getColourTemperature() {
        return colourTemperature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Runs ScheduleEntry's own comparison first, so items with identical light settings can
        // still differ on the inherited state.
        if (!super.equals(o)) return false;

        GenericLightTunableScheduleItem that = (GenericLightTunableScheduleItem) o;

        if (isOn != that.isOn) return false;
        // A null-safe comparison: two nulls count as equal, while one null and one value do not.
        if (brightness != null ? !brightness.equals(that.brightness) : that.brightness != null)
            return false;
        return colourTemperature != null ? colourTemperature.equals(that.colourTemperature) : that.colourTemperature == null;

    }

    @Override
    public int hashCode() {
        int result = isOn ? 1 : 0;
        result = 31 * result + (brightness != null ? brightness.hashCode() : 0);
        result = 31 * result + (colourTemperature != null ? colourTemperature.hashCode() : 0);
        return result;
    }

    public static GenericLightTunableScheduleItem convert(LightTunableScheduleItem item) {

        GenericLightTunableScheduleItem result = new GenericLightTunableScheduleItem(item.getTime());

        String actionState = item.getAction().getState();
        // Both "ON" and "ARM" count as on. Any other state, null included, reads as off.
        result.isOn = "ON".equals(actionState) || "ARM".equals(actionState);

        // Off entries keep null brightness and colour temperature, the same as createDefault gives
        // them.
        if (result.isOn) {
            Double itemBrightness = item.getAction().getBrightness();
            // A missing brightness on an on action falls back to 100. The int literal is promoted
            // in the conditional, so the field holds 100.0.
            result.brightness = itemBrightness != null ? itemBrightness : 100;
        }

        if (result.isOn) {
            Double itemColourTemperature = item.getAction().getColourTemperature();
            // Colour temperature gets the same fallback, 2700.0. For example, state "ARM" with
            // brightness null and colour temperature 4000.0 gives isOn true, brightness 100.0 and
            // colour temperature 4000.0.
            result.colourTemperature = itemColourTemperature != null ? itemColourTemperature : 2700;
        }

        return result;
    }

    /**
     * Package-private, so GenericLightTunableSchedule can use it to build default days.
     */
    static GenericLightTunableScheduleItem createDefault(String time, boolean isOn) {
        GenericLightTunableScheduleItem item = new GenericLightTunableScheduleItem(time);
        item.isOn = isOn;
        item.brightness = isOn ? 100d : null;
        item.colourTemperature = isOn ? 2700d : null;

        return item;
    }
}
