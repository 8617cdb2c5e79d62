package uk.co.lantenex.hive.v65sdk.schedule;

import com.google.gson.annotations.Expose;

import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;

/**
 * A slot of a heat/cool thermostat's schedule. A pinned slot keeps its time when the slots around it move.
 */
public class HeatingScheduleEntry extends ScheduleEntry {

    @Expose
    private boolean pinned;

    public HeatingScheduleEntry(String time24hr) {
        super(time24hr);
    }

    public boolean isPinned() {
        return pinned;
    }

    @Override
    public boolean equals(Object o) {
        // Two slots that differ only in being pinned are not equal.
        return super.equals(o) && pinned == ((HeatingScheduleEntry) o).pinned;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
