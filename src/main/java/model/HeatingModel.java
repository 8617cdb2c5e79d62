/*
 * Holds the state of each heating zone in parallel maps keyed by heating node id, plus the zone
 * list and one flag. Enum values are kept as their names and turned back with valueOf on read.
 * Getters for ids with no entry return a fixed fallback through valueOf(value, fallback).
 * resetData and setData both go through copyFrom, which swaps every exposed field at once.
 * BaseModel saves and restores only @Expose fields, so a field without the annotation is lost on
 * restart.
 */
package model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.lantenex.hive.v6sdk.enums.StateHeatingRelay;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatFailureStatus;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.objects.DeviceStatusEnums;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;

/**
 * The state of the user's heating zones, by heating node id, as last read from the platform or set by the app.
 */
public class HeatingModel extends BaseModel {

    private static final HeatingModel sInstance = new HeatingModel();

    /**
     * The zone list. resetPresets takes the set of ids to keep from each zone's heating node id.
     */
    @Expose
    private ArrayList<PlumbMultiZone> pmzs = new ArrayList<>();
    @Expose
    private boolean pmzIncompatible;
    @Expose
    private HashMap<String, String> names = new HashMap<>();
    @Expose
    private HashMap<String, Boolean> online = new HashMap<>();
    /**
     * Modes are stored as enum names so the json holds plain strings. getMode rebuilds the enum
     * from them.
     */
    @Expose
    private HashMap<String, String> modes = new HashMap<>();
    @Expose
    private HashMap<String, String> previousModes = new HashMap<>();
    @Expose
    private HashMap<String, Float> currentTemps = new HashMap<>();
    @Expose
    private HashMap<String, Float> targetTemps = new HashMap<>();
    @Expose
    private HashMap<String, Float> previousTemps = new HashMap<>();
    @Expose
    private HashMap<String, Float> lastManualTemps = new HashMap<>();
    @Expose
    private HashMap<String, Float> frostProtectTemps = new HashMap<>();
    @Expose
    private HashMap<String, Integer> maxEventsPerDay = new HashMap<>();
    @Expose
    private HashMap<String, Integer> scheduleLockDurations = new HashMap<>();
    @Expose
    private HashMap<String, Long> scheduleLockReportedTimes = new HashMap<>();
    @Expose
    private HashMap<String, Long> targetSetTimes = new HashMap<>();
    @Expose
    private HashMap<String, String> models = new HashMap<>();
    @Expose
    private HashMap<String, String> failureStatus = new HashMap<>();
    @Expose
    private HashMap<String, Boolean> optimumStartEnabled = new HashMap<>();
    @Expose
    private HashMap<String, String> stateHeatingRelays = new HashMap<>();
    @Expose
    private HashMap<String, String> heatingStatus = new HashMap<>();

    public static HeatingModel getInstance() {
        return sInstance;
    }

    @Override
    public Class getModelClass() {
        return HeatingModel.class;
    }

    @Override
    public BaseModel getModelInstance() {
        return sInstance;
    }

    @Override
    public void resetData() {
        // Copies from a freshly built model, so every map and the zone list become new and empty,
        // and pmzIncompatible becomes false.
        copyFrom(new HeatingModel());
    }

    @Override
    public boolean setData(String data) {
        HeatingModel saved = (HeatingModel) getFromJson(data);
        if (saved == null) {
            return false;
        }
        copyFrom(saved);
        return true;
    }

    private void copyFrom(HeatingModel other) {
        pmzs = other.pmzs;
        pmzIncompatible = other.pmzIncompatible;
        names = other.names;
        online = other.online;
        modes = other.modes;
        previousModes = other.previousModes;
        currentTemps = other.currentTemps;
        targetTemps = other.targetTemps;
        previousTemps = other.previousTemps;
        lastManualTemps = other.lastManualTemps;
        frostProtectTemps = other.frostProtectTemps;
        maxEventsPerDay = other.maxEventsPerDay;
        scheduleLockDurations = other.scheduleLockDurations;
        scheduleLockReportedTimes = other.scheduleLockReportedTimes;
        targetSetTimes = other.targetSetTimes;
        models = other.models;
        failureStatus = other.failureStatus;
        optimumStartEnabled = other.optimumStartEnabled;
        stateHeatingRelays = other.stateHeatingRelays;
        heatingStatus = other.heatingStatus;
    }

    /**
     * Drops the remembered temperatures and modes (manual, previous) of zones the model no longer holds.
     */
    public void resetPresets() {
        List<String> zoneIds = new ArrayList<>();
        for (PlumbMultiZone zone : pmzs) {
            zoneIds.add(zone.getHeatingNodeId());
        }
        // keySet() is a view, so retainAll removes entries from the map itself. For example, with
        // zones A and B and manual temps for A, B and C, only C's entry is dropped.
        lastManualTemps.keySet().retainAll(zoneIds);
        previousTemps.keySet().retainAll(zoneIds);
        previousModes.keySet().retainAll(zoneIds);
    }

    /**
     * Returns the live list, so changes to it change the model.
     */
    public List<PlumbMultiZone> getPMZs() {
        return pmzs;
    }

    /**
     * Keeps the caller's list itself, with no copy.
     */
    public void setPMZs(ArrayList<PlumbMultiZone> pmzs) {
        this.pmzs = pmzs;
    }

    public boolean isPmzIncompatible() {
        return pmzIncompatible;
    }

    public void setPmzIncompatible(boolean pmzIncompatible) {
        this.pmzIncompatible = pmzIncompatible;
    }

    public String getName(String id) {
        return names.get(id);
    }

    public void setName(String id, String name) {
        names.put(id, name);
    }

    /**
     * A missing id and a stored null both read as false.
     */
    public boolean isOnline(String id) {
        return Boolean.TRUE.equals(online.get(id));
    }

    public void setIsOnline(String id, boolean isOnline) {
        online.put(id, isOnline);
    }

    public ThermostatMode getMode(String id) {
        // A stored name that ThermostatMode lacks makes valueOf throw IllegalArgumentException.
        return modes.get(id) == null ? null : ThermostatMode.valueOf(modes.get(id));
    }

    public void setMode(String id, ThermostatMode mode) {
        // A null mode is stored as a null value, so the id stays in the map and getMode returns
        // null for it.
        modes.put(id, mode == null ? null : mode.name());
    }

    public ThermostatMode getPreviousMode(String id) {
        return previousModes.get(id) == null ? null : ThermostatMode.valueOf(previousModes.get(id));
    }

    public void setPreviousMode(String id, ThermostatMode mode) {
        previousModes.put(id, mode == null ? null : mode.name());
    }

    public HashMap<String, String> getPreviousModeMap() {
        return previousModes;
    }

    public float getCurrentTemp(String id) {
        // An id with no stored value gives -1. The same -1 fallback applies to the target,
        // previous and last manual temperatures.
        return valueOf(currentTemps.get(id), -1f);
    }

    public void setCurrentTemp(String id, float temperature) {
        currentTemps.put(id, temperature);
    }

    public float getTargetTemp(String id) {
        return valueOf(targetTemps.get(id), -1f);
    }

    public void setTargetTemp(String id, float temperature) {
        targetTemps.put(id, temperature);
    }

    public float getPreviousTemp(String id) {
        return valueOf(previousTemps.get(id), -1f);
    }

    public void setPreviousTemp(String id, float temperature) {
        previousTemps.put(id, temperature);
    }

    public HashMap<String, Float> getPreviousTempMap() {
        return previousTemps;
    }

    public float getLastManualTemperature(String id) {
        return valueOf(lastManualTemps.get(id), -1f);
    }

    public void setLastManualTemperature(String id, float temperature) {
        lastManualTemps.put(id, temperature);
    }

    public HashMap<String, Float> getLastManualTemperatureMap() {
        return lastManualTemps;
    }

    public float getFrostProtectTemperature(String id) {
        // An id with no entry gives 7, not -1 as the other temperature getters do.
        return valueOf(frostProtectTemps.get(id), 7f);
    }

    public void setFrostProtectTemperature(String id, float temperature) {
        frostProtectTemps.put(id, temperature);
    }

    public int getMaxEventsPerDay(String id) {
        // An id with no entry gives 6.
        return valueOf(maxEventsPerDay.get(id), 6);
    }

    public void setMaxEventsPerDay(String id, int events) {
        maxEventsPerDay.put(id, events);
    }

    public int getScheduleLockDuration(String id) {
        // An id with no entry gives 0.
        return valueOf(scheduleLockDurations.get(id), 0);
    }

    public void setScheduleLockDuration(String id, int minutes) {
        scheduleLockDurations.put(id, minutes);
    }

    public long getScheduleLockDurationReportedReceivedTime(String id) {
        // An id with no entry gives 0.
        return valueOf(scheduleLockReportedTimes.get(id), 0L);
    }

    public void setScheduleLockDurationReportedReceivedTime(String id, long time) {
        scheduleLockReportedTimes.put(id, time);
    }

    public long getTargetSetTime(String id) {
        return valueOf(targetSetTimes.get(id), 0L);
    }

    public void setTargetSetTime(String id, long time) {
        targetSetTimes.put(id, time);
    }

    public String getModel(String id) {
        return models.get(id);
    }

    public void setModel(String id, String model) {
        models.put(id, model);
    }

    public ThermostatFailureStatus getFailureStatus(String id) {
        return failureStatus.get(id) == null ? null : ThermostatFailureStatus.valueOf(failureStatus.get(id));
    }

    public void setFailureStatus(String id, ThermostatFailureStatus status) {
        failureStatus.put(id, status == null ? null : status.name());
    }

    public boolean isOptimumStartEnabled(String id) {
        return Boolean.TRUE.equals(optimumStartEnabled.get(id));
    }

    public void setOptimumStartEnabled(String id, boolean enabled) {
        optimumStartEnabled.put(id, enabled);
    }

    public StateHeatingRelay getStateHeatingRelay(String id) {
        // Unlike the other enum getters, a missing or null entry gives StateHeatingRelay.UNKNOWN
        // rather than null.
        return stateHeatingRelays.get(id) == null ? StateHeatingRelay.UNKNOWN : StateHeatingRelay.valueOf(stateHeatingRelays.get(id));
    }

    public void setStateHeatingRelay(String id, StateHeatingRelay relay) {
        stateHeatingRelays.put(id, relay == null ? null : relay.name());
    }

    public DeviceStatusEnums getHeatingStatus(String id) {
        return heatingStatus.get(id) == null ? null : DeviceStatusEnums.valueOf(heatingStatus.get(id));
    }

    public void setHeatingStatus(String id, DeviceStatusEnums status) {
        heatingStatus.put(id, status == null ? null : status.name());
    }

    /**
     * With a non-null fallback the result is never null, so the float, int and long getters can
     * unbox it without a NullPointerException.
     */
    private static <T> T valueOf(T value, T fallback) {
        return value != null ? value : fallback;
    }
}
