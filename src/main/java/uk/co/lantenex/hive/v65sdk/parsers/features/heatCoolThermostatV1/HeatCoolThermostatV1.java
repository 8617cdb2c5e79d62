/*
 * Gson mapping of a thermostat feature that serves both directions: parsed JSON fills the
 * ReportedObject fields, and the setters build outgoing changes. Each setter replaces its field
 * with a fresh wrapper carrying only a target value, so a changed attribute no longer holds what
 * was parsed. The scalar getters return the wrapper itself, while the schedule getters unwrap it
 * through NodeEntity.getReportedValue. Enum-typed changes are sent as the constant's name.
 */
package uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Schedule;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * The heat_cool_thermostat_v1 feature (and its heating-only and cooling-only forms): targets, ranges, modes and
 * schedules of a heat/cool thermostat. A value set here is sent as the attribute's target value.
 */
public class HeatCoolThermostatV1 {

    @Expose
    @SerializedName(value = "targetHeatTemperature")
    private ReportedObject<Double> targetHeatTemperature;

    @Expose
    @SerializedName(value = "targetCoolTemperature")
    private ReportedObject<Double> targetCoolTemperature;

    /**
     * The four min/max bounds have getters but no setters, so they only ever hold parsed values,
     * and callers can read them to keep a new target in range.
     */
    @Expose
    @SerializedName(value = "minHeatTargetTemperature")
    private ReportedObject<Double> minHeatTargetTemperature;

    @Expose
    @SerializedName(value = "maxHeatTargetTemperature")
    private ReportedObject<Double> maxHeatTargetTemperature;

    @Expose
    @SerializedName(value = "minCoolTargetTemperature")
    private ReportedObject<Double> minCoolTargetTemperature;

    @Expose
    @SerializedName(value = "maxCoolTargetTemperature")
    private ReportedObject<Double> maxCoolTargetTemperature;

    @Expose
    @SerializedName(value = "operatingMode")
    private ReportedObject<String> operatingMode;

    /**
     * Has no setter, so it is only read from the device and never sent.
     */
    @Expose
    @SerializedName(value = "operatingState")
    private ReportedObject<String> operatingState;

    @Expose
    @SerializedName(value = "temperatureControlMode")
    private ReportedObject<String> temperatureControlMode;

    @Expose
    @SerializedName(value = "temporaryOperatingModeOverride")
    private ReportedObject<String> temporaryOperatingModeOverride;

    @Expose
    @SerializedName(value = "heatSchedule")
    private ReportedObject<Schedule> heatSchedule;

    @Expose
    @SerializedName(value = "coolSchedule")
    private ReportedObject<Schedule> coolSchedule;

    @Expose
    @SerializedName(value = "autoSchedule")
    private ReportedObject<Schedule> autoSchedule;

    /**
     * Builds a new wrapper and sets only its target value. The setters below use this instead of
     * editing the parsed wrapper in place, so each one discards any parsed value of that
     * attribute.
     */
    private static <T> ReportedObject<T> target(T value) {
        ReportedObject<T> ro = new ReportedObject<>();
        ro.setTargetValue(value);
        return ro;
    }

    public ReportedObject<Double> getTargetHeatTemperature() {
        return targetHeatTemperature;
    }

    /**
     * The double is boxed to Double to fit the wrapper's type, for example 21.5 becomes target
     * 21.5.
     */
    public void setTargetHeatTemperature(double temperature) {
        targetHeatTemperature = target(temperature);
    }

    public ReportedObject<Double> getTargetCoolTemperature() {
        return targetCoolTemperature;
    }

    public void setTargetCoolTemperature(double temperature) {
        targetCoolTemperature = target(temperature);
    }

    public ReportedObject<Double> getMinHeatTargetTemperature() {
        return minHeatTargetTemperature;
    }

    public ReportedObject<Double> getMaxHeatTargetTemperature() {
        return maxHeatTargetTemperature;
    }

    public ReportedObject<Double> getMinCoolTargetTemperature() {
        return minCoolTargetTemperature;
    }

    public ReportedObject<Double> getMaxCoolTargetTemperature() {
        return maxCoolTargetTemperature;
    }

    public ReportedObject<String> getOperatingMode() {
        return operatingMode;
    }

    /**
     * Stores mode.name(), for example "SCHEDULE"; a null mode throws NullPointerException here.
     */
    public void setOperatingMode(OperatingMode mode) {
        operatingMode = target(mode.name());
    }

    public ReportedObject<String> getOperatingState() {
        return operatingState;
    }

    public ReportedObject<String> getTemperatureControlMode() {
        return temperatureControlMode;
    }

    public void setTemperatureControlMode(TemperatureControlMode mode) {
        temperatureControlMode = target(mode.name());
    }

    public ReportedObject<String> getTemporaryOperatingModeOverride() {
        return temporaryOperatingModeOverride;
    }

    public void setTemporaryOperatingModeOverride(TemporaryOperatingModeOverride override) {
        temporaryOperatingModeOverride = target(override.name());
    }

    /**
     * Unlike the scalar getters, this returns the unwrapped Schedule rather than the
     * ReportedObject.
     */
    public Schedule getHeatSchedule() {
        return NodeEntity.getReportedValue(heatSchedule);
    }

    public void setHeatSchedule(Schedule schedule) {
        heatSchedule = target(schedule);
    }

    public Schedule getCoolSchedule() {
        return NodeEntity.getReportedValue(coolSchedule);
    }

    public void setCoolSchedule(Schedule schedule) {
        coolSchedule = target(schedule);
    }

    public Schedule getAutoSchedule() {
        return NodeEntity.getReportedValue(autoSchedule);
    }

    public void setAutoSchedule(Schedule schedule) {
        autoSchedule = target(schedule);
    }
}
