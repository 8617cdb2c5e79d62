/*
 * Holiday settings for heating: whether holiday mode is on, its start and end as strings, and the
 * target heat temperature, all exposed to Gson.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import com.google.gson.annotations.Expose;

public class HolidayMode {

    @Expose
    private boolean enabled;

    /**
     * Dates are kept as unparsed strings; nothing checks that the start comes before the end.
     */
    @Expose
    private String startDateTime;

    @Expose
    private String endDateTime;

    /**
     * Primitive double, so a value absent from the JSON reads as 0.0, not null.
     */
    @Expose
    private double targetHeatTemperature;

    public HolidayMode(boolean enabled, String startDateTime, String endDateTime, double targetHeatTemperature) {
        // super() only runs Object's constructor and changes nothing.
        super();
        this.enabled = enabled;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.targetHeatTemperature = targetHeatTemperature;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public double getTargetHeatTemperature() {
        return targetHeatTemperature;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setTargetHeatTemperature(double targetHeatTemperature) {
        this.targetHeatTemperature = targetHeatTemperature;
    }

}
