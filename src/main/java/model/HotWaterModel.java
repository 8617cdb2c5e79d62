/*
 * Holds the state of the single hot water node in scalar fields, plus two maps of schedule-lock
 * data keyed by id. Enums are stored by name and rebuilt with valueOf on read. resetData and
 * setData replace every exposed field through copyFrom, so the shared instance, which BaseModel
 * saves and loads, keeps its identity while its content changes.
 */
package model;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

import uk.co.lantenex.hive.v6sdk.enums.HotWaterAdvanceMode;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;
import uk.co.lantenex.hive.v6sdk.objects.DeviceStatusEnums;

/**
 * The state of the user's hot water, as last read from the platform or set by the app.
 */
public class HotWaterModel extends BaseModel {

    private static final HotWaterModel sInstance = new HotWaterModel();

    @Expose
    private String id;
    /**
     * Mode names are kept as strings so the json holds plain values. getMode turns them back into
     * the enum.
     */
    @Expose
    private String mode;
    @Expose
    private String previousMode;
    @Expose
    private String status;
    @Expose
    private String hotWaterAdvanceMode;
    /**
     * A new instance starts at 6, so resetData also restores 6.
     */
    @Expose
    private int maxEventsPerDay = 6;
    @Expose
    private boolean online;
    @Expose
    private HashMap<String, Integer> scheduleLockDurations = new HashMap<>();
    @Expose
    private HashMap<String, Long> scheduleLockReportedTimes = new HashMap<>();

    public static HotWaterModel getInstance() {
        return sInstance;
    }

    @Override
    public Class getModelClass() {
        return HotWaterModel.class;
    }

    @Override
    public BaseModel getModelInstance() {
        return sInstance;
    }

    @Override
    public void resetData() {
        // Copying from a new instance clears the id, the modes and the status, sets online to
        // false and gives both maps new empty objects.
        copyFrom(new HotWaterModel());
    }

    @Override
    public boolean setData(String data) {
        HotWaterModel saved = (HotWaterModel) getFromJson(data);
        if (saved == null) {
            return false;
        }
        copyFrom(saved);
        return true;
    }

    private void copyFrom(HotWaterModel other) {
        id = other.id;
        mode = other.mode;
        previousMode = other.previousMode;
        status = other.status;
        hotWaterAdvanceMode = other.hotWaterAdvanceMode;
        maxEventsPerDay = other.maxEventsPerDay;
        online = other.online;
        scheduleLockDurations = other.scheduleLockDurations;
        scheduleLockReportedTimes = other.scheduleLockReportedTimes;
    }

    /** @return the hot water node's id, or null if the user has no hot water */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ThermostatMode getMode() {
        // A stored name that ThermostatMode lacks makes valueOf throw IllegalArgumentException.
        return mode == null ? null : ThermostatMode.valueOf(mode);
    }

    public void setMode(ThermostatMode mode) {
        this.mode = mode == null ? null : mode.name();
    }

    public ThermostatMode getPreviousMode() {
        return previousMode == null ? null : ThermostatMode.valueOf(previousMode);
    }

    public void setPreviousMode(ThermostatMode previousMode) {
        this.previousMode = previousMode == null ? null : previousMode.name();
    }

    public DeviceStatusEnums getStatus() {
        return status == null ? null : DeviceStatusEnums.valueOf(status);
    }

    public void setStatus(DeviceStatusEnums status) {
        this.status = status == null ? null : status.name();
    }

    public HotWaterAdvanceMode getHotWaterAdvanceMode() {
        // With no stored value this gives INACTIVE, not null.
        return hotWaterAdvanceMode == null ? HotWaterAdvanceMode.INACTIVE : HotWaterAdvanceMode.valueOf(hotWaterAdvanceMode);
    }

    public void setHotWaterAdvanceMode(HotWaterAdvanceMode mode) {
        hotWaterAdvanceMode = mode == null ? null : mode.name();
    }

    public int getMaxEventsPerDay() {
        return maxEventsPerDay;
    }

    public void setMaxEventsPerDay(int maxEventsPerDay) {
        this.maxEventsPerDay = maxEventsPerDay;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * An id with no entry gives 0.
     */
    public int getScheduleLockDuration(String id) {
        Integer duration = scheduleLockDurations.get(id);
        return duration != null ? duration : 0;
    }

    public void setScheduleLockDuration(String id, int minutes) {
        scheduleLockDurations.put(id, minutes);
    }

    public void setScheduleLockDurationReportedReceivedTime(String id, long time) {
        scheduleLockReportedTimes.put(id, time);
    }
}
