/*
 * Stores boost-related settings per device id in one shared instance, so values saved when a boost
 * starts can be read back later. Setters go through ensureBoostDataMapEntryExists, which creates a
 * device entry on demand. Getters never create an entry. When a device has no entry they return a
 * fallback: -1, null, MANUAL or false. The map is the only state. resetData replaces it with an
 * empty map, and setData replaces it with the map of an instance built by getFromJson from the
 * given JSON.
 */
package uk.co.lantenex.hive.v65sdk.model;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

import model.BaseModel;

import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.OperatingMode;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.TemperatureControlMode;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;

public class NaBoostModel extends BaseModel {

    private static final String TAG = NaBoostModel.class.getSimpleName();

    /**
     * Created once in the static initializer; getInstance and getModelInstance both return this
     * object, so every caller shares the same map.
     */
    private static NaBoostModel sInstance;

    static {
        sInstance = new NaBoostModel();
    }

    /**
     * Keyed by device id; replaced wholesale, never cleared in place, by resetData and a
     * successful setData.
     */
    @Expose
    private HashMap<String, BoostData> mBoostDataHashMap = new HashMap<>();

    @Override
    public Class getModelClass() {
        return NaBoostModel.class;
    }

    @Override
    public BaseModel getModelInstance() {
        return sInstance;
    }

    // access the model
    public static NaBoostModel getInstance() {
        return sInstance;
    }

    /**
     * Resets the model.
     */
    @Override
    public void resetData() {
        // Drops the entries of every device at once; afterwards all getters return their
        // fallbacks.
        mBoostDataHashMap = new HashMap<>();
    }

    /**
     * Loads the model from the supplied json.
     *
     * @param json The json to load from
     * @return true if loading succeeds else false
     */
    @Override
    public boolean setData(String json) {
        try {
            // Any exception here, including from the cast, is caught below: the error is logged,
            // false is returned and the current map is left untouched.
            NaBoostModel winnerRanks = (NaBoostModel) getFromJson(json);
            mBoostDataHashMap = winnerRanks.mBoostDataHashMap;
            return true;
        } catch (Exception ex) {
            AnalyticsLogger.logError(TAG, "Error loading model " + ex.getMessage());
        }

        return false;
    }

    /**
     * Returns the existing entry, or inserts a fresh BoostData whose other fields stay at their
     * defaults (-1, null, false), so setting one value never disturbs the rest.
     */
    private BoostData ensureBoostDataMapEntryExists(String deviceId) {
        BoostData data = mBoostDataHashMap.get(deviceId);

        if (data == null) {
            data = new BoostData();
            mBoostDataHashMap.put(deviceId, data);
        }

        return data;
    }

    public long getPreviousBoostHeatDuration(String deviceId) {
        // A missing device and a never-set duration both read as -1, because BoostData also
        // defaults to -1, so callers cannot tell the two apart.
        return mBoostDataHashMap.get(deviceId) != null ? mBoostDataHashMap.get(deviceId).mPreviousBoostHeatDuration : -1;
    }

    public void setPreviousBoostHeatDuration(String deviceId, long value) {
        ensureBoostDataMapEntryExists(deviceId).mPreviousBoostHeatDuration = value;
    }

    public long getPreviousBoostCoolDuration(String deviceId) {
        return mBoostDataHashMap.get(deviceId) != null ? mBoostDataHashMap.get(deviceId).mPreviousBoostCoolDuration : -1;
    }

    public void setPreviousBoostCoolDuration(String deviceId, long value) {
        ensureBoostDataMapEntryExists(deviceId).mPreviousBoostCoolDuration = value;
    }

    public float getPreviousCoolingBoostTemperature(String deviceId) {
        return mBoostDataHashMap.get(deviceId) != null ? mBoostDataHashMap.get(deviceId).mPreviousCoolingBoostTemperature : -1f;
    }

    public void setPreviousCoolingBoostTemperature(String deviceId, float value) {
        ensureBoostDataMapEntryExists(deviceId).mPreviousCoolingBoostTemperature = value;
    }

    public float getPreviousHeatingBoostTemperature(String deviceId) {
        return mBoostDataHashMap.get(deviceId) != null ? mBoostDataHashMap.get(deviceId).mPreviousHeatingBoostTemperature : -1f;
    }

    public void setPreviousHeatingBoostTemperature(String deviceId, float value) {
        ensureBoostDataMapEntryExists(deviceId).mPreviousHeatingBoostTemperature = value;
    }

    public long getBoostEndDatetime(String deviceId) {
        return mBoostDataHashMap.get(deviceId) != null ? mBoostDataHashMap.get(deviceId).mBoostEndDatetime : -1;
    }

    public void setBoostEndDatetime(String deviceId, long value) {
        ensureBoostDataMapEntryExists(deviceId).mBoostEndDatetime = value;
    }

    public TemperatureControlMode getPreviousTemperatureControlMode(String deviceId) {
        return mBoostDataHashMap.get(deviceId) != null ? mBoostDataHashMap.get(deviceId).mPreviousTemperatureControlMode : null;
    }

    public void setPreviousTemperatureControlMode(String deviceId, TemperatureControlMode value) {
        ensureBoostDataMapEntryExists(deviceId).mPreviousTemperatureControlMode = value;
    }

    public OperatingMode getPreviousOperatingMode(String deviceId) {
        // Falls back to MANUAL both when the device is unknown and when its entry exists but no
        // operating mode was stored.
        return mBoostDataHashMap.get(deviceId) != null && mBoostDataHashMap.get(deviceId).mPreviousOperatingMode != null
                ? mBoostDataHashMap.get(deviceId).mPreviousOperatingMode
                : OperatingMode.MANUAL;
    }

    public void setPreviousOperatingMode(String deviceId, OperatingMode value) {
        ensureBoostDataMapEntryExists(deviceId).mPreviousOperatingMode = value;
    }

    public void setPreviousHeatingTargetTemperature(String deviceId, float value) {
        ensureBoostDataMapEntryExists(deviceId).mPreviousHeatingTargetTemperature = value;
    }

    public float getPreviousHeatingTargetTemperature(String deviceId) {
        return mBoostDataHashMap.get(deviceId) != null ? mBoostDataHashMap.get(deviceId).mPreviousHeatingTargetTemperature : -1f;
    }

    public void setPreviousDeviceOn(String deviceId, boolean value) {
        ensureBoostDataMapEntryExists(deviceId).mPreviousDeviceOn = value;
    }

    public boolean getPreviousDeviceOn(String deviceId) {
        // False when the device has no entry, the same as an entry whose flag was never set.
        return mBoostDataHashMap.get(deviceId) != null && mBoostDataHashMap.get(deviceId).mPreviousDeviceOn;
    }

    /**
     * Per-device values; the numeric defaults of -1 match the getters' fallbacks, and the two
     * modes start as null.
     */
    private static class BoostData {
        @Expose long mPreviousBoostHeatDuration = -1;
        @Expose long mPreviousBoostCoolDuration = -1;
        @Expose float mPreviousCoolingBoostTemperature = -1;
        @Expose float mPreviousHeatingBoostTemperature = -1;
        @Expose long mBoostEndDatetime = -1; // timestamp
        @Expose TemperatureControlMode mPreviousTemperatureControlMode;
        @Expose OperatingMode mPreviousOperatingMode; //previous operation mode before setting temperature control mode to boost
        @Expose float mPreviousHeatingTargetTemperature = -1;
        @Expose boolean mPreviousDeviceOn; // is the node which status was on when starting boost
    }
}
