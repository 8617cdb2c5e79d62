/*
 * Gson mapping of a schedule as a list of setpoints, with a Builder that assembles a new schedule
 * from collected setpoints.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A weekly heat/cool schedule: its setpoints.
 */
public class Schedule {

    @Expose
    @SerializedName(value = "setpoints")
    private List<Setpoint> setpoints = new ArrayList<>();

    public List<Setpoint> getSetpoints() {
        // JSON carrying "setpoints": null makes Gson store null over the initializer; this guard
        // means callers always get a list.
        if (setpoints == null) {
            setpoints = new ArrayList<>();
        }
        return setpoints;
    }

    public static class Builder {

        private final List<Setpoint> mSetpoints = new ArrayList<>();

        public Builder addSetpoints(List<Setpoint> setpoints) {
            mSetpoints.addAll(setpoints);
            return this;
        }

        public Schedule build() {
            Schedule schedule = new Schedule();
            // Copies the builder's list, so setpoints added to the builder after build() do not
            // reach the built schedule.
            schedule.setpoints = new ArrayList<>(mSetpoints);
            return schedule;
        }
    }
}
