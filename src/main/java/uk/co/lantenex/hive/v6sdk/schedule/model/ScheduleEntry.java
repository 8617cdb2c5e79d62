package uk.co.lantenex.hive.v6sdk.schedule.model;

import com.google.gson.annotations.Expose;

import java.util.Locale;

import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v6sdk.util.DateTimeUtils;

/**
 * A slot of a weekly schedule: the time of day it starts (in minutes since midnight) and, for heating and cooling
 * schedules, the setpoint it applies.
 */
public class ScheduleEntry implements Comparable<ScheduleEntry> {

    private static final int MINUTES_PER_HOUR = 60;

    @Expose
    private int time;

    @Expose
    private HeatingCoolController.ControlMode mode;

    @Expose
    private float heatTemperature;

    @Expose
    private float coolTemperature;

    /**
     * @param hours the hour of day the slot starts at
     */
    public ScheduleEntry(int hours) {
        // Whole hours only: 7 gives 420.
        this.time = hours * MINUTES_PER_HOUR;
    }

    /**
     * @param time24hr the time of day the slot starts at, as "HH:mm"
     */
    public ScheduleEntry(String time24hr) {
        // For example "06:30" gives 390.
        this.time = DateTimeUtils.parseTimeToMinutes(time24hr);
    }

    /** @return the start of the slot in minutes since midnight */
    public int getTime() {
        return time;
    }

    public void setTime(int minutes) {
        this.time = minutes;
    }

    public int getHours() {
        return time / MINUTES_PER_HOUR;
    }

    public int getMinutes() {
        return time % MINUTES_PER_HOUR;
    }

    /** @return the start as "HH:mm", the platform's format */
    public String getTime24hr() {
        // Locale.US keeps ASCII digits whatever the device locale; 390 gives "06:30".
        return String.format(Locale.US, "%02d:%02d", getHours(), getMinutes());
    }

    /** @return the start in the user's 12 or 24 hour format */
    public String getFormattedTime() {
        return getFormattedTime(DateTimeUtils.is12HourFormat());
    }

    public String getFormattedTime(boolean is12HourFormat) {
        if (!is12HourFormat) {
            return getTime24hr();
        }
        // Midnight and noon show as 12: 0 gives "12:00 am", 750 gives "12:30 pm", 1305 gives "9:45
        // pm".
        int hour = getHours() % 12 == 0 ? 12 : getHours() % 12;
        return String.format(Locale.US, "%d:%02d %s", hour, getMinutes(), getHours() < 12 ? "am" : "pm");
    }

    public HeatingCoolController.ControlMode getMode() {
        return mode;
    }

    public void setMode(HeatingCoolController.ControlMode mode) {
        this.mode = mode;
    }

    public float getHeatTemperature() {
        return heatTemperature;
    }

    public void setHeatTemperature(float heatTemperature) {
        this.heatTemperature = heatTemperature;
    }

    public float getCoolTemperature() {
        return coolTemperature;
    }

    public void setCoolTemperature(float coolTemperature) {
        this.coolTemperature = coolTemperature;
    }

    @Override
    public int compareTo(ScheduleEntry other) {
        // Orders by start only, so slots at the same minute compare equal even when their
        // setpoints differ.
        return Integer.compare(time, other.time);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass, not instanceof: a ScheduleEvent never equals a ScheduleItem with the same
        // values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ScheduleEntry that = (ScheduleEntry) o;
        // Float.compare treats NaN as equal to itself and tells 0.0 from -0.0.
        return time == that.time && mode == that.mode
                && Float.compare(heatTemperature, that.heatTemperature) == 0
                && Float.compare(coolTemperature, that.coolTemperature) == 0;
    }

    @Override
    public int hashCode() {
        // Time alone is enough, since equal entries always share a time.
        return time;
    }
}
