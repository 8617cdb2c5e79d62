package uk.co.lantenex.hive.v65sdk.parsers.features.fanscheduleV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.v65sdk.parsers.features.fanControllerV1.FanOperatingModeV1;

/** The fan schedule. */
public class Schedule {

    @Expose
    @SerializedName(value = "setpoints")
    private List<Setpoint> setpoints = new ArrayList<>();

    /**
     * Default hourly type; Gson overwrites it when the key is present.
     */
    @Expose
    @SerializedName(value = "scheduleType")
    private String scheduleType = "http://alertme.com/schema/json/configuration/configuration.device.schedule.hourly.v1.json#";

    /**
     * The JSON key is setpointOverridden and the field spelling differs, so rename only the Java
     * side.
     */
    @Expose
    @SerializedName(value = "setpointOverridden")
    private boolean setpointsOverriden;

    /**
     * Integer, so null when not reported.
     */
    @Expose
    @SerializedName(value = "activeSetpointIndex")
    private Integer activeSetpointIndex;

    @Expose
    @SerializedName(value = "name")
    private String name;

    /** Fan always on at the start of the hour, then auto after the given number of minutes */
    public Schedule(int defaultfanperiodminutes) {
        // ALWAYS_ON at 0 seconds past the hour, then AUTO after the period; e.g. 15 minutes gives
        // 900 seconds. There is no range check, so 60 minutes or more yields 3600 or more.
        setpoints.add(new Setpoint(FanOperatingModeV1.ALWAYS_ON, 0));
        setpoints.add(new Setpoint(FanOperatingModeV1.AUTO, defaultfanperiodminutes * 60));
    }

    /** returns a list of setpoints in the fan schedule */
    public List<Setpoint> getSetpoints() {
        // With no no-arg constructor, Gson skips field initialisers, so a parsed Schedule or
        // setSetpoints(null) can leave this null. The returned list is the live field.
        if (setpoints == null) {
            setpoints = new ArrayList<>();
        }
        return setpoints;
    }

    /**
     * sets a list of setpoints for the fan schedule
     *
     * @param setpoints list of setpoints
     */
    public void setSetpoints(List<Setpoint> setpoints) {
        this.setpoints = setpoints;
    }

    /** returns the schedule type */
    public String getScheduleType() {
        return scheduleType;
    }

    /** sets the schedule type */
    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    /** returns true/false if setpoints have been overriden/not */
    public boolean getSetpointsOverriden() {
        return setpointsOverriden;
    }

    /**
     * sets whether the setpoints have been overriden.
     * @param setpointsOverriden true if the setpoints have been overriden
     */
    public void setSetpointsOverriden(boolean setpointsOverriden) {
        this.setpointsOverriden = setpointsOverriden;
    }

    /** returns the active setpoint index */
    public Integer getActiveSetpointIndex() {
        return activeSetpointIndex;
    }

    /** sets the active setpoint index */
    public void setActiveSetpointIndex(Integer activeSetpointIndex) {
        this.activeSetpointIndex = activeSetpointIndex;
    }

    /** returns the name associated with this schedule */
    public String getName() {
        return name;
    }

    /** sets the name for this schedule */
    public void setName(String name) {
        this.name = name;
    }

}
