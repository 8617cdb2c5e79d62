package uk.co.lantenex.hive.v65sdk.model;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

import model.BaseModel;
import model.HeatingModel;

import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;

/**
 * {@code HumidityModel} is the model used for handling all relevant data for
 * the humidity measuring sensor features.
 */
public class HumidityModel extends BaseModel {

    public enum ControllerType {
        UNKNOWN, HUMIDIFIER, DEHUMIDIFIER
    }

    private static final String TAG = HeatingModel.class.getSimpleName();
    private static HumidityModel sInstance = new HumidityModel();

    @Expose
    private HashMap<String, Humidity> mNodeHumidityMap;

    private HumidityModel() {
        // Starts with an empty map via resetData, so getters on unknown nodes return their
        // sentinels.
        resetData();
    }

    public static HumidityModel getInstance() {
        return sInstance;
    }

    @Override
    public Class getModelClass() {
        return HumidityModel.class;
    }

    @Override
    public BaseModel getModelInstance() {
        return sInstance;
    }

    @Override
    public void resetData() {
        // Drops every node's entry. Getters then return -1, false or null until the setters run
        // again.
        mNodeHumidityMap = new HashMap<>();
    }

    @Override
    public boolean setData(String data) {
        try {
            // The map is replaced only after the parse and cast succeed. On failure the old map is
            // kept and false is returned.
            final HumidityModel model = (HumidityModel) getFromJson(data);
            this.mNodeHumidityMap = model.mNodeHumidityMap;

            return true;
        } catch (Exception e) {
            AnalyticsLogger.error(TAG, "Error loading model " + e.getMessage());
            return false;
        }
    }

    /**
     * Gets the relative Humidity value.
     *
     * @param nodeId
     * @return relative Humidiy
     */
    public float getRelativeHumidity(String nodeId) {
        // -1 means no reading. It is returned for an unknown node, and for a node whose entry
        // another setter created but which was never given a humidity.
        return mNodeHumidityMap.get(nodeId) != null ? mNodeHumidityMap.get(nodeId).mActual
                : -1.0f;
    }

    /**
     * All setters share one entry per node. A new entry starts with every value at -1, so setting
     * one value leaves the others reading as unset.
     */
    private Humidity ensureHumidityMapEntryExists(final String nodeId) {
        Humidity humidity = mNodeHumidityMap.get(nodeId);

        if (null == humidity) {
            humidity = new Humidity();
            mNodeHumidityMap.put(nodeId, humidity);
        }

        return humidity;
    }

    /**
     * Sets the relative Humidity value.
     *
     * @param nodeId
     * @param humidity
     */
    public void setRelativeHumidity(String nodeId, float humidity) {
        ensureHumidityMapEntryExists(nodeId).mActual = humidity;
    }

    /**
     * Indicates whether the node has Humidity control or not
     *
     * @param nodeId
     * @return {@code true} if Humidity control present, {@code false} otherwise
     **/
    public boolean hasHumidityControl(String nodeId) {
        // An unknown node has no humidity control.
        return mNodeHumidityMap.get(nodeId) != null && mNodeHumidityMap.get
                (nodeId).mHasHumidityControl;
    }

    /**
     * Determine whether the node has a valid set Humidistat value
     *
     * @param nodeId
     * @return true if Humidity value is set
     */
    public boolean hasHumidityValue(String nodeId) {
        // Compares exactly with the -1 sentinel. Any other value, including 0, counts as set.
        return mNodeHumidityMap.get(nodeId) != null && mNodeHumidityMap.get
                (nodeId).mActual != -1.0f;
    }

    /**
     * Sets whether the node has Humidistat or not
     *
     * @param nodeId
     * @param hasHumidityControl
     */
    public void setHasHumidityControl(String nodeId, boolean hasHumidityControl) {
        ensureHumidityMapEntryExists(nodeId).mHasHumidityControl = hasHumidityControl;
    }

    /**
     * Gets the minimum Humidity setting
     *
     * @param nodeId
     * @return Humidity minimum
     */
    public float getMinTargetHumidity(String nodeId) {
        return mNodeHumidityMap.get(nodeId) != null ? mNodeHumidityMap.get(nodeId).mMin
                : -1.0f;
    }

    /**
     * Sets the minimum Humidity setting
     *
     * @param nodeId
     * @param min
     */
    public void setMinTargetHumidity(String nodeId, float min) {
        ensureHumidityMapEntryExists(nodeId).mMin = min;
    }

    /**
     * Gets the maximum Humidity setting
     *
     * @param nodeId
     * @return Humidity maximum
     */
    public float getMaxTargetHumidity(String nodeId) {
        return mNodeHumidityMap.get(nodeId) != null ? mNodeHumidityMap.get(nodeId).mMax
                : -1.0f;
    }

    /**
     * Sets the maximum Humidity setting
     *
     * @param nodeId
     * @param max
     */
    public void setMaxTargetHumidity(String nodeId, float max) {
        ensureHumidityMapEntryExists(nodeId).mMax = max;
    }

    /**
     * Gets the Humidity increment setting
     *
     * @param nodeId
     * @return Humidity incrementation
     */
    public float getTargetHumidityIncrement(String nodeId) {
        return mNodeHumidityMap.get(nodeId) != null ? mNodeHumidityMap.get(nodeId).mIncrement
                : -1.0f;
    }

    /**
     * Sets the Humidity increment setting
     *
     * @param nodeId
     * @param increment
     */
    public void setTargetHumidityIncrement(String nodeId, float increment) {
        ensureHumidityMapEntryExists(nodeId).mIncrement = increment;
    }

    /**
     * Gets the Target Humiditistat setting
     *
     * @param nodeId
     * @return Humidity target Humidity
     */
    public float getTargetHumidity(String nodeId) {
        return mNodeHumidityMap.get(nodeId) != null ? mNodeHumidityMap.get(nodeId).mTarget
                : -1.0f;
    }

    /**
     * Sets the Target Humiditistat setting
     *
     * @param nodeId
     * @param targetTemperature
     */
    public void setTargetHumidity(String nodeId, float targetTemperature) {
        ensureHumidityMapEntryExists(nodeId).mTarget = targetTemperature;
    }

    /**
     * Gets the Controller Type setting
     *
     * @param nodeId
     */
    public ControllerType getControllerType(final String nodeId) {
        // Returns null both for an unknown node and for an entry whose type was never set.
        return mNodeHumidityMap.containsKey(nodeId) ? mNodeHumidityMap.get(nodeId).controllerType : null;
    }

    /**
     * Sets the ControllerType setting
     *
     * @param nodeId
     * @param controllerType
     */
    public void setControllerType(final String nodeId, final ControllerType controllerType) {
        ensureHumidityMapEntryExists(nodeId).controllerType = controllerType;
    }

    /**
     * Per-node humidity state. -1 marks a number as unset. mHasHumidityControl defaults to false,
     * and controllerType defaults to null rather than UNKNOWN.
     */
    private static class Humidity {
        @Expose
        float mActual = -1.0f;
        @Expose
        float mMin = -1.0f;
        @Expose
        float mMax = -1.0f;
        @Expose
        float mIncrement = -1.0f;
        @Expose
        float mTarget = -1.0f;

        @Expose
        boolean mHasHumidityControl;

        @Expose
        ControllerType controllerType;
    }

}
