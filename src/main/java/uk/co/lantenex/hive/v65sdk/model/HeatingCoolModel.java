package uk.co.lantenex.hive.v65sdk.model;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

import model.BaseModel;
import model.HeatingModel;
import model.PhysicalDeviceModel;

import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController.Config;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController.ControlMode;
import uk.co.lantenex.hive.v65sdk.parsers.features.emergencyHeatingV1.EmergencyHeatingV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.OperatingMode;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.OperatingState;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.TemporaryOperatingModeOverride;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Schedule;
import uk.co.lantenex.hive.v65sdk.parsers.features.transient_mode_v1.Actions;
import uk.co.lantenex.hive.v65sdk.parsers.features.transient_mode_v1.Actions.TransientModeTempType;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;

/**
 * {@code HeatingCoolModel} is the model used for handling all relevant data for
 * the Heating-cooler features.
 */
public class HeatingCoolModel extends PhysicalDeviceModel {

    private static final String TAG = HeatingModel.class.getSimpleName();
    private static HeatingCoolModel sInstance = new HeatingCoolModel();

    /**
     * Fallback hold targets in degrees. They are used only when a node has no stored hold
     * temperatures yet.
     */
    private static final int DEFAULT_HEAT_TEMP = 21;
    private static final int DEFAULT_COOL_TEMP = 26;

    @Expose
    private HashMap<String, Float> temperatureMap;
    @Expose
    private HashMap<String, Float> targetHeatTempMap;
    @Expose
    private HashMap<String, Float> targetCoolTempMap;
    /**
     * Filled lazily by getLastHoldTargetTemps. Each entry is the same object handed out to
     * callers, so changes made through its setters persist here.
     */
    @Expose
    private HashMap<String, HoldTargetTemps> lastHoldTargetTempMap;
    /**
     * Holds enum constant names rather than enum values; see getOperatingMode and
     * setOperatingMode.
     */
    @Expose
    private HashMap<String, String> operatingModeMap;
    @Expose
    private HashMap<String, String> temporaryOperatingModeOverrideMap;
    @Expose
    private HashMap<String, Actions.TransientModeTempType> transientModeTempTypeMap;
    @Expose
    private HashMap<String, ControlMode> controlModeMap;
    @Expose
    private HashMap<String, OperatingState> operatingStateMap;
    @Expose
    private HashMap<String, Config> configurationMap;
    @Expose
    private HashMap<String, Schedule> scheduleMap;
    @Expose
    private HashMap<String, EmergencyHeatingV1> emergencyHeating;
    /**
     * The constructor never sets the four limits, so they stay 0 until resetData or setData runs.
     * The getters treat any value of 0 or below as unset and return a fallback instead.
     */
    @Expose
    private float maxHeatTargetTemperature;
    @Expose
    private float maxCoolTargetTemperature;
    @Expose
    private float minHeatTargetTemperature;
    @Expose
    private float minCoolTargetTemperature;

    /**
     * The maps start empty. The limits stay at 0, which the limit getters turn into their
     * fallbacks.
     */
    private HeatingCoolModel() {
        temperatureMap = new HashMap<>();
        targetHeatTempMap = new HashMap<>();
        targetCoolTempMap = new HashMap<>();
        lastHoldTargetTempMap = new HashMap<>();
        operatingModeMap = new HashMap<>();
        temporaryOperatingModeOverrideMap = new HashMap<>();
        transientModeTempTypeMap = new HashMap<>();
        operatingStateMap = new HashMap<>();
        configurationMap = new HashMap<>();
        controlModeMap = new HashMap<>();
        scheduleMap = new HashMap<>();
        emergencyHeating = new HashMap<>();
    }

    public static HeatingCoolModel getInstance() {
        return sInstance;
    }

    @Override
    public Class getModelClass() {
        return HeatingCoolModel.class;
    }

    @Override
    public BaseModel getModelInstance() {
        return sInstance;
    }

    @Override
    public void resetData() {
        super.resetData();

        temperatureMap = new HashMap<>();
        targetHeatTempMap = new HashMap<>();
        targetCoolTempMap = new HashMap<>();
        operatingModeMap = new HashMap<>();
        temporaryOperatingModeOverrideMap = new HashMap<>();
        transientModeTempTypeMap = new HashMap<>();
        operatingStateMap = new HashMap<>();
        // Sets the limits to the same values the getters fall back to: heat 7 to 32, cool 16.5 to
        // 32.
        minHeatTargetTemperature = 7f;
        maxHeatTargetTemperature = 32;
        minCoolTargetTemperature = 16.5f;
        maxCoolTargetTemperature = 32;
        configurationMap = new HashMap<>();
        controlModeMap = new HashMap<>();
        scheduleMap = new HashMap<>();
        emergencyHeating = new HashMap<>();
    }

    @Override
    public boolean setData(String data) {
        try {
            // Parent fields load first. This class's fields are assigned only after the parse and
            // cast succeed, so a failed parse leaves them as they were, even though the parent's
            // setData has already run. The error is logged and false is returned.
            super.setData(data);

            HeatingCoolModel model = (HeatingCoolModel) getFromJson(data);
            temperatureMap = model.temperatureMap;
            targetHeatTempMap = model.targetHeatTempMap;
            targetCoolTempMap = model.targetCoolTempMap;
            operatingModeMap = model.operatingModeMap;
            temporaryOperatingModeOverrideMap = model.temporaryOperatingModeOverrideMap;
            transientModeTempTypeMap = model.transientModeTempTypeMap;
            operatingStateMap = model.operatingStateMap;
            // Parsed limits are copied unchanged. A value of 0 or below is still masked by the
            // getters.
            maxHeatTargetTemperature = model.maxHeatTargetTemperature;
            maxCoolTargetTemperature = model.maxCoolTargetTemperature;
            minHeatTargetTemperature = model.minHeatTargetTemperature;
            minCoolTargetTemperature = model.minCoolTargetTemperature;
            lastHoldTargetTempMap = model.lastHoldTargetTempMap;
            configurationMap = model.configurationMap;
            controlModeMap = model.controlModeMap;
            scheduleMap = model.scheduleMap;
            emergencyHeating = model.emergencyHeating;

            return true;
        } catch (Exception ex) {
            AnalyticsLogger.error(TAG, "Error loading model " + ex.getMessage());
            return false;
        }
    }

    /**
     * Gets the temperature for a specific physical device.
     *
     * @param nodeId
     * @return temperature
     */
    public Float getTemperature(String nodeId) {
        return temperatureMap.get(nodeId);
    }

    /**
     * Sets the temperature for a specific physical device
     *
     * @param nodeId
     * @param temperature
     */
    public void setTemperature(String nodeId, float temperature) {
        // The float is boxed into the map. getTemperature returns null, not 0, for a node never
        // set.
        temperatureMap.put(nodeId, temperature);
    }

    /**
     * Gets the target temperature for the heating/heating-cooler product in Heating Modes
     *
     * @param nodeId
     * @return target temperature
     */

    public Float getTargetHeatTemp(String nodeId) {
        return targetHeatTempMap.get(nodeId);
    }

    /**
     * Sets the target temperature for the heating/heating-cooler product in Heating Modes
     *
     * @param nodeId
     * @param temperature
     */

    public void setTargetHeatTemp(String nodeId, float temperature) {
        targetHeatTempMap.put(nodeId, temperature);
    }

    /**
     * Gets the target temperature for the heating/heating-cooler product in Cooling Modes
     *
     * @param nodeId
     * @return target temperature
     */

    public Float getTargetCoolTemp(String nodeId) {
        return targetCoolTempMap.get(nodeId);
    }

    /**
     * Sets the target temperature for the heating/heating-cooler product in Cooling Modes
     *
     * @param nodeId
     * @param temperature
     */

    public void setTargetCoolTemp(String nodeId, float temperature) {
        targetCoolTempMap.put(nodeId, temperature);
    }

    /**
     * Gets the operating mode for a specific physical device.
     *
     * @param nodeId
     * @return operating mode
     */
    public OperatingMode getOperatingMode(String nodeId) {
        String mode = operatingModeMap.get(nodeId);
        // No entry gives null. A stored string goes back through valueOf, which throws
        // IllegalArgumentException if it names no OperatingMode constant.
        return mode != null ? OperatingMode.valueOf(mode) : null;
    }

    /**
     * Sets the operating mode for a specific physical device.
     *
     * @param nodeId
     * @param operatingMode
     */
    public void setOperatingMode(String nodeId, OperatingMode operatingMode) {
        // Saved by constant name. A null mode throws NullPointerException here.
        operatingModeMap.put(nodeId, operatingMode.name());
    }

    /**
     * Gets the temporary operating mode override for a specific physical device.
     *
     * @param nodeId
     * @return operating mode
     */
    public TemporaryOperatingModeOverride getTemporaryOperatingModeOverride(String nodeId) {
        final String override = temporaryOperatingModeOverrideMap.get(nodeId);
        // Same rule as getOperatingMode: no entry gives null, and an unknown name throws
        // IllegalArgumentException.
        return override != null ? TemporaryOperatingModeOverride.valueOf(override) : null;
    }

    /**
     * Sets the temporary operating mode override for a specific physical device.
     *
     * @param nodeId
     * @param temporaryOperatingModeOverride
     */
    public void setTemporaryOperatingModeOverrideMap(String nodeId, TemporaryOperatingModeOverride
            temporaryOperatingModeOverride) {
        temporaryOperatingModeOverrideMap.put(nodeId, temporaryOperatingModeOverride.name());
    }

    /**
     * Gets the control node mode for a specific physical device
     *
     * @param nodeId
     * @return control mode
     */
    public ControlMode getControlMode(String nodeId) {
        // Unlike the other getters, a missing control mode is an error. The call throws
        // IllegalArgumentException naming the node instead of returning null.
        ControlMode controlMode = controlModeMap.get(nodeId);
        if (controlMode == null) {
            throw new IllegalArgumentException("Unable to match Heating Cooler control mode id "
                    + nodeId + "");
        }
        return controlMode;
    }

    /**
     * Sets the control node mode for a specific physical device.
     *
     * @param nodeId
     * @param controlMode
     */
    public void setControlMode(String nodeId, ControlMode controlMode) {
        controlModeMap.put(nodeId, controlMode);
    }

    /**
     * Gets the last hold target temperature for a specific physical device.
     *
     * @param nodeId
     * @return last hold target temperature
     */
    public HoldTargetTemps getLastHoldTargetTemps(final String nodeId) {
        // The first access for a node creates and stores defaults. This never returns null, and
        // later calls return the same object.
        HoldTargetTemps holdTargetTemps = lastHoldTargetTempMap.get(nodeId);

        if (holdTargetTemps == null) {
            holdTargetTemps = createDefaultTargetTemps(nodeId);
            lastHoldTargetTempMap.put(nodeId, holdTargetTemps);
        }

        return holdTargetTemps;
    }

    /**
     * Single-mode and dual-mode targets both start at heat 21 and cool 26.
     */
    private HoldTargetTemps createDefaultTargetTemps(final String nodeId) {
        final HoldTargetTemps holdTargetTemps = new HoldTargetTemps(nodeId);

        holdTargetTemps.setCoolTemp(DEFAULT_COOL_TEMP);
        holdTargetTemps.setHeatTemp(DEFAULT_HEAT_TEMP);
        holdTargetTemps.setDualModeCoolTemp(DEFAULT_COOL_TEMP);
        holdTargetTemps.setDualModeHeatTemp(DEFAULT_HEAT_TEMP);

        return holdTargetTemps;
    }

    /**
     * Gets the operating state for a specific physical device.
     *
     * @param nodeId
     * @return operating state
     */
    public OperatingState getOperatingState(String nodeId) {
        return operatingStateMap.get(nodeId);
    }

    /**
     * Sets the operating state for a specific physical device.
     *
     * @param nodeId
     * @param operatingState
     */
    public void setOperatingState(String nodeId, OperatingState operatingState) {
        operatingStateMap.put(nodeId, operatingState);
    }

    /**
     * Gets the minimum allowed target heat temperature for the heating/heating-cooler product
     *
     * @return min temperature
     */
    public float getMinHeatTargetTemp() {
        // A value of 0 or below means unset and gives 7. For example, 0 after construction returns
        // 7, while 5.5 returns 5.5.
        return minHeatTargetTemperature > 0 ? minHeatTargetTemperature : 7;
    }

    /**
     * Sets the minimum allowed target heat temperature for the heating/heating-cooler product
     *
     * @param minTemperature
     */
    public void setMinHeatTargetTemp(float minTemperature) {
        // Stored as given, with no range check. A value of 0 or below later reads back as the
        // fallback.
        minHeatTargetTemperature = minTemperature;
    }

    /**
     * Gets the maximum allowed target heat temperature for the heating/heating-cooler product
     *
     * @return max temperature
     */
    public float getMaxHeatTargetTemp() {
        // A value of 0 or below falls back to 32.
        return maxHeatTargetTemperature > 0 ? maxHeatTargetTemperature : 32;
    }

    /**
     * Sets the maximum allowed target heat temperature for the heating/heating-cooler product
     *
     * @param maxTemperature
     */
    public void setMaxHeatTargetTemp(float maxTemperature) {
        maxHeatTargetTemperature = maxTemperature;
    }

    /**
     * Gets the minimum allowed target cool temperature for the heating/heating-cooler product
     *
     * @return min temperature
     */
    public float getMinCoolTargetTemp() {
        // A value of 0 or below falls back to 16.5.
        return minCoolTargetTemperature > 0 ? minCoolTargetTemperature : 16.5f;
    }

    /**
     * Sets the minimum allowed target cool temperature for the heating/heating-cooler product
     *
     * @param minTemperature
     */
    public void setMinCoolTargetTemp(float minTemperature) {
        minCoolTargetTemperature = minTemperature;
    }

    /**
     * Gets the maximum allowed target cool temperature for the heating/heating-cooler product
     *
     * @return max temperature
     */
    public float getMaxCoolTargetTemp() {
        // A value of 0 or below falls back to 32.
        return maxCoolTargetTemperature > 0 ? maxCoolTargetTemperature : 32;
    }

    /**
     * Sets the maximum allowed target cool temperature for the heating/heating-cooler product
     *
     * @param maxTemperature
     */
    public void setMaxCoolTargetTemp(float maxTemperature) {
        maxCoolTargetTemperature = maxTemperature;
    }

    /**
     * Gets the configuration for a specific physical device.
     *
     * @param nodeId
     */
    public HeatingCoolController.Config getConfiguration(String nodeId) {
        return configurationMap.get(nodeId);
    }

    /**
     * Sets the configuration for a specific physical device.
     *
     * @param nodeId
     * @param config
     */
    public void setConfiguration(String nodeId, HeatingCoolController.Config config) {
        configurationMap.put(nodeId, config);
    }


    /**
     * Gets the schedule for a specific physical device.
     *
     * @param nodeId
     */
    public Schedule getSchedule(String nodeId) {
        return scheduleMap.get(nodeId);
    }

    /**
     * Sets the schedule for a specific physical device.
     *
     * @param nodeId
     * @param schedule
     */
    public void setSchedule(String nodeId, Schedule schedule) {
        scheduleMap.put(nodeId, schedule);
    }

    /**
     * Gets the emergency heating for a specific physical device.
     *
     * @param nodeId
     */
    public EmergencyHeatingV1 getEmergencyHeating(String nodeId) {
        return emergencyHeating.get(nodeId);
    }

    /**
     * Sets the emergency heating for a specific physical device.
     *
     * @param nodeId
     * @param value
     */
    public void setEmergencyHeating(String nodeId, EmergencyHeatingV1 value) {
        emergencyHeating.put(nodeId, value);
    }

    /**
     * Gets the transient mode temperature type for a specific physical device.
     *
     * @param nodeId
     */
    public TransientModeTempType getTransientModeTempType(String nodeId) {
        return transientModeTempTypeMap.get(nodeId);
    }

    /**
     * Sets the transient mode temperature type for a specific physical device.
     *
     * @param nodeId
     * @param transientModeTempType
     */
    public void setTransientModeTempType(String nodeId, TransientModeTempType transientModeTempType) {
        transientModeTempTypeMap.put(nodeId, transientModeTempType);
    }

    /**
     * Indicates whether the device is in the heating boost mode or not
     *
     * @param nodeId
     * @return {@code true} if the device is in the heating boost mode, {@code false} otherwise
     **/
    public boolean isHeatingBoostType(String nodeId) {
        final TransientModeTempType transientModeTempType = getTransientModeTempType(nodeId);

        // Only targetHeatTemperature counts as heating boost. An unset type gives false rather
        // than throwing.
        return transientModeTempType != null
                && transientModeTempType.equals(TransientModeTempType.targetHeatTemperature);
    }
}
