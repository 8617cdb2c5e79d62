/*
 * Holds hot water state parsed from JSON, with on/off state, control and temperatures all kept as
 * strings next to temperatureUnit. Only control can be changed after parsing.
 */
package uk.co.lantenex.hive.rest.v5.responses;

import com.google.gson.annotations.Expose;

public class HotWaterInformationResponse implements BaseResponse {

    @Expose
    private String onOffState;

    @Expose
    private String control;

    @Expose
    private String id;

    @Expose
    private String temperatureUnit;

    @Expose
    private String currentTemperature;

    @Expose
    private String targetTemperature;

    /* Getters */

    public String getId() {
        return id;
    }

    public String getOnOffState() {
        return onOffState;
    }

    public String getControl() {
        return control;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public String getCurrentTemperature() {
        return currentTemperature;
    }

    public String getTargetTemperature() {
        return targetTemperature;
    }

    /* Setters */

    public void setControl(String control) {
        this.control = control;
    }

    @Override
    public String toString() {
        // Joins the six fields with single spaces, printing null for any absent one; e.g. id hw1,
        // state ON, control MANUAL, unit C, current 48 and no target give hw1 ON MANUAL C 48 null.
        return id + " " + onOffState + " " + control + " " + temperatureUnit + " " + currentTemperature + " " + targetTemperature;
    }
}
