/*
 * Holds one climate device's state as parsed from JSON, with temperatures kept as unconverted
 * strings alongside temperatureUnit. Every field carries Gson's @Expose, so a Gson configured to
 * skip unannotated fields still maps them all. Values are read through the getters, and only
 * control, mode and targetTemperature can be changed after parsing.
 */
package uk.co.lantenex.hive.rest.v5.responses;

import com.google.gson.annotations.Expose;

public class ClimateResponse implements BaseResponse {

    /**
     * Battery text for a low reading, to set against the String returned by getBattery().
     */
    public static final String BATTERY_LOW = "LOW";

    @Expose
    private String battery;

    @Expose
    private String control;

    @Expose
    private String mode;

    /**
     * Temperatures are strings, so callers must parse them and read temperatureUnit to know their
     * scale; a value absent from the JSON stays null.
     */
    @Expose
    private String targetTemperature;

    @Expose
    private String temperatureUnit;

    @Expose
    private String minTargetTemperature;

    @Expose
    private String currentTemperature;

    @Expose
    private String maxTargetTemperature;

    @Expose
    private String outsideTemerature;

    @Expose
    private String presenceStatus;

    @Expose
    private String deviceId;

    @Expose
    private String deviceType;

    @Expose
    private String deviceName;

    @Expose
    private String message;

    @Expose
    private String messageIcon;

    /**
     * Boolean flags stay false when the JSON omits them, since Gson leaves absent fields at their
     * defaults, so false may also mean the value was not sent.
     */
    @Expose
    private boolean deviceAvailable;

    @Expose
    private boolean hubAvailable;

    @Expose
    private boolean active;

    @Expose
    private boolean on;

    /* Getters */

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public boolean isDeviceAvailable() {
        return deviceAvailable;
    }

    public boolean isHubAvailable() {
        return hubAvailable;
    }

    public String getBattery() {
        return battery;
    }

    public String getMode() {
        return mode;
    }

    public String getControl() {
        return control;
    }

    public String getPresenceStatus() {
        return presenceStatus;
    }

    public String getTargetTemperature() {
        return targetTemperature;
    }

    public String getMinTargetTemperature() {
        return minTargetTemperature;
    }

    public String getMaxTargetTemperature() {
        return maxTargetTemperature;
    }

    public String getOutsideTemerature() {
        return outsideTemerature;
    }

    public String getCurrentTemperature() {
        return currentTemperature;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageIcon() {
        return messageIcon;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isOn() {
        return on;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /* Setters */

    public void setControl(String control) {
        // These setters change this parsed object only; nothing here sends the change anywhere.
        this.control = control;
    }

    public void setTargetTemperature(String targetTemperature) {
        this.targetTemperature = targetTemperature;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

}
