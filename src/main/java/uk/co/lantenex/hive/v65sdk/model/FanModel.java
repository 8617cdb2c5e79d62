package uk.co.lantenex.hive.v65sdk.model;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

import model.BaseModel;
import model.HeatingModel;

import uk.co.lantenex.hive.v65sdk.parsers.features.fanControllerV1.FanOperatingModeV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.fanControllerV1.FanSpeedV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.fanscheduleV1.Schedule;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;

/**
 * {@code FanModel} is the model used for handling all relevant data for
 * the Fan features.
 */
public class FanModel extends BaseModel {

    private static final String TAG = HeatingModel.class.getSimpleName();
    /**
     * Single shared instance, created when the class loads.
     */
    private static FanModel sInstance = new FanModel();

    @Expose
    private HashMap<String, FanOperatingModeV1> operatingModeMap;
    @Expose
    private HashMap<String, FanSpeedV1> speedMap;
    @Expose
    private HashMap<String, Schedule> scheduleMap;

    /**
     * Every map starts empty, so getters return null for unknown nodes.
     */
    private FanModel() {
        operatingModeMap = new HashMap<>();
        speedMap = new HashMap<>();
        scheduleMap = new HashMap<>();
    }

    public static FanModel getInstance() {
        return sInstance;
    }

    @Override
    public Class getModelClass() {
        return FanModel.class;
    }

    @Override
    public BaseModel getModelInstance() {
        return sInstance;
    }

    @Override
    public void resetData() {
        // Replaces the maps rather than clearing them, which leaves the singleton with no per-node
        // state.
        operatingModeMap = new HashMap<>();
        speedMap = new HashMap<>();
        scheduleMap = new HashMap<>();
    }

    @Override
    public boolean setData(String data) {
        try {
            // Fields are reassigned only after the parse and cast succeed. On any exception
            // nothing here changes and false is returned.
            FanModel model = (FanModel) getFromJson(data);
            operatingModeMap = model.operatingModeMap;
            speedMap = model.speedMap;
            scheduleMap = model.scheduleMap;

            return true;
        } catch (Exception ex) {
            AnalyticsLogger.error(TAG, "Error loading model " + ex.getMessage());
            return false;
        }
    }

    /**
     * Gets the fan operating mode for a specific physical device.
     *
     * @param nodeId
     * @return Value for fan mode
     */
    public FanOperatingModeV1 getOperatingMode(String nodeId) {
        // Returns null when no mode has been stored for the node.
        return operatingModeMap.get(nodeId);
    }

    /**
     * Sets the fan operating mode for a specific physical device.
     *
     * @param nodeId
     */
    public void setOperatingMode(String nodeId, FanOperatingModeV1 operatingMode) {
        operatingModeMap.put(nodeId, operatingMode);
    }

    /**
     * Gets the fan Speed for a specific physical device.
     *
     * @param nodeId
     * @return Value for fan Speed
     */
    public FanSpeedV1 getSpeed(String nodeId) {
        return speedMap.get(nodeId);
    }

    /**
     * Sets the fan Speed for a specific physical device.
     *
     * @param nodeId
     */
    public void setSpeed(String nodeId, FanSpeedV1 speed) {
        speedMap.put(nodeId, speed);
    }

    /**
     * Gets the fan schedule for a specific physical device.
     *
     * @param nodeId
     * @return Value for fan schedule
     */
    public Schedule getSchedule(String nodeId) {
        // Returns null for a node with no stored schedule, the same as a plain get.
        return scheduleMap.containsKey(nodeId) ? scheduleMap.get(nodeId) : null;
    }

    /**
     * Sets the fan schedule  for a specific physical device.
     *
     * @param nodeId
     */
    public void setSchedule(String nodeId, Schedule schedule) {
        scheduleMap.put(nodeId, schedule);
    }

}
