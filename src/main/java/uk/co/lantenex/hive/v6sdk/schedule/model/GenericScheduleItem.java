package uk.co.lantenex.hive.v6sdk.schedule.model;

import com.google.gson.annotations.Expose;

/**
 * A slot of an on/off schedule (hot water, plugs, sensors): from its start the device is on or off.
 */
public class GenericScheduleItem extends ScheduleEntry {

    @Expose
    private boolean on;

    public GenericScheduleItem(String time24hr, boolean on) {
        super(time24hr);
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }

    /** @return true if the slot switches the device on */
    public boolean isActive() {
        return on;
    }

    /** @return the state the slot sets: true for on */
    public boolean getState() {
        return on;
    }

    @Override
    public boolean equals(Object o) {
        // The cast cannot fail: super.equals first requires the same class, and && stops if it
        // does not.
        return super.equals(o) && on == ((GenericScheduleItem) o).on;
    }

    @Override
    public int hashCode() {
        // Adds on to the parent hash, so items equal by equals hash alike.
        return 31 * super.hashCode() + (on ? 1 : 0);
    }
}
