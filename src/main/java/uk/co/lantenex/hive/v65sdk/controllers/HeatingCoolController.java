/*
 * Keeps a local cache of thermostat state in step with the platform and sends thermostat commands
 * to it. Reading goes through updateModel: for each node with a thermostat feature, it turns the
 * raw Gson maps into typed feature objects and copies temperatures, limits, modes, boost and
 * emergency-heat state into HeatingCoolModel and NaBoostModel, then saves both. Each command
 * builds a partial feature body and sends it with NodeControllerV6_5.updateNode. The cached models
 * are changed only in the success callback, which then calls the caller's callback. Commands read
 * the cached configuration, modes and previous boost state, so updateModel must already have run
 * for the device.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import javax.inject.Inject;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.math.BigDecimal;
import java.util.List;

import uk.co.lantenex.hive.v65sdk.schedule.HeatingSchedule;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;
import uk.co.lantenex.hive.v65sdk.helpers.FeatureValues;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.model.HoldTargetTemps;
import uk.co.lantenex.hive.v65sdk.model.NaBoostModel;
import uk.co.lantenex.hive.v65sdk.parsers.ReportedObject;
import uk.co.lantenex.hive.v65sdk.parsers.features.Feature;
import uk.co.lantenex.hive.v65sdk.parsers.features.emergencyHeatingV1.EmergencyHeatingV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.HeatCoolThermostatV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.OperatingMode;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.OperatingState;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.TemperatureControlMode;
import uk.co.lantenex.hive.v65sdk.parsers.features.heatCoolThermostatV1.TemporaryOperatingModeOverride;
import uk.co.lantenex.hive.v65sdk.parsers.features.scheduleV1.Schedule;
import uk.co.lantenex.hive.v65sdk.parsers.features.temperatureSensorV1.TemperatureSensorV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.transient_mode_v1.Actions;
import uk.co.lantenex.hive.v65sdk.parsers.features.transient_mode_v1.PreviousConfig;
import uk.co.lantenex.hive.v65sdk.parsers.features.transient_mode_v1.TransientModeV1;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleIndex;
import uk.co.lantenex.hive.v6sdk.scheduling.ScheduleDefaults;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.DateTimeUtils;

/**
 * getDeviceOn and setDeviceOnOff are called here without being declared in this class, and the
 * superclass updateModel(node, model) finishes each node's refresh.
 */
public class HeatingCoolController extends PhysicalDeviceController {

    /**
     * Built here rather than injected. It gets this controller and the same model, cache updater
     * and node controller, so schedule reads and writes see the same cached state as the rest of
     * this class.
     */
    private final HeatingCoolScheduleController mHeatingCoolScheduleController;
    private final HeatingCoolModel mHeatingCoolModel;
    private final NaBoostModel mNaBoostModel;
    /**
     * Every platform write in this class, including the power on and off path, ends in a call to
     * updateNode on this controller.
     */
    private final NodeControllerV6_5 mNodeController;
    /**
     * Rebuilds cached target temperatures from last hold or schedule values, and records last hold
     * temperatures while the device is in MANUAL.
     */
    private final HeatCoolModelCacheUpdater mHeatCoolModelCacheUpdater;

    @Inject
    public HeatingCoolController(HeatingCoolModel heatingCoolModel, NaBoostModel naBoostModel,
                                 HeatCoolModelCacheUpdater heatCoolModelCacheUpdater,
                                 NodeControllerV6_5 nodeController) {
        mHeatingCoolScheduleController =
                new HeatingCoolScheduleController(this, heatCoolModelCacheUpdater, heatingCoolModel, nodeController);
        mHeatingCoolModel = heatingCoolModel;
        mNaBoostModel = naBoostModel;
        mNodeController = nodeController;
        mHeatCoolModelCacheUpdater = heatCoolModelCacheUpdater;
    }

    /**
     * The mode shown for a device. getControlMode derives it from power state, configuration and
     * temperature control mode, and schedule entries are compared against it.
     */
    public enum ControlMode {
        OFF,
        DUAL,
        HEAT,
        COOL
    }

    /**
     * Each constant is used through name(), both as a key into a node's feature map and as a
     * feature name in request bodies. Their spellings must therefore match the platform keys
     * exactly, or both lookups and writes stop matching.
     */
    public enum Features {
        heating_thermostat_v1,
        cooling_thermostat_v1,
        heat_cool_thermostat_v1,
        temperature_sensor_v1,
        transient_mode_v1,
        emergency_heating_v1
    }

    /**
     * Chosen by which thermostat feature a node has. Once cached, it decides which feature name a
     * command is addressed to.
     */
    public enum Config {
        HEATING_ONLY,
        COOLING_ONLY,
        DUAL
    }

    /**
     * A node qualifies if it has any one of the three thermostat features. A node with only a
     * temperature sensor, transient mode or emergency heating feature is not returned.
     */
    private List<NodeEntity.Node> findHeatingCoolNodes(NodeEntity nodeEntity) {
        return nodeEntity.findNodesByAnyFeature(
                Features.heat_cool_thermostat_v1.name(),
                Features.heating_thermostat_v1.name(),
                Features.cooling_thermostat_v1.name());
    }

    /**
     * Gson parses an untyped JSON object into a LinkedTreeMap. This test is true only when the
     * feature is present as an object; a missing key, a null or a scalar value gives false.
     */
    private boolean isHeatingOnly(NodeEntity.Node n) {
        return n.getFeatures().get(Features.heating_thermostat_v1.name()) instanceof LinkedTreeMap;
    }

    private boolean isCoolingOnly(NodeEntity.Node n) {
        return n.getFeatures().get(Features.cooling_thermostat_v1.name()) instanceof LinkedTreeMap;
    }

    private boolean isDual(NodeEntity.Node n) {
        return n.getFeatures().get(Features.heat_cool_thermostat_v1.name()) instanceof LinkedTreeMap;
    }

    private boolean isEmergencyHeating(NodeEntity.Node n) {
        return n.getFeatures().get(Features.emergency_heating_v1.name()) instanceof LinkedTreeMap;
    }

    /**
     * Checks cooling-only first, then heating-only, then dual, so a node that has several of these
     * features is read from the first match. All three share HeatCoolThermostatV1, so the Gson
     * round trip (map to JSON to typed object) gives one type. Returns null when the node has none
     * of them.
     */
    private HeatCoolThermostatV1 getFeatures(NodeEntity.Node n) {
        Object obj = null;
        if ((obj = isCoolingOnly(n) ? n.getFeatures().get(Features.cooling_thermostat_v1.name()) : null) == null)
            if ((obj = isHeatingOnly(n) ? n.getFeatures().get(Features.heating_thermostat_v1.name()) : null) == null)
                obj = isDual(n) ? n.getFeatures().get(Features.heat_cool_thermostat_v1.name()) : null;

        if (obj != null) {
            final Gson gson = new Gson();
            return gson.fromJson(gson.toJson(obj), HeatCoolThermostatV1.class);
        }
        return null;
    }

    /**
     * Returns null when the node has no transient_mode_v1 object, which is the case outside a
     * boost. The previous-configuration helpers below rely on this null.
     */
    private TransientModeV1 getTransientModeV1(NodeEntity.Node n) {
        Object obj = n.getFeatures().get(Features.transient_mode_v1.name());
        if (obj != null && obj instanceof LinkedTreeMap) {
            final Gson gson = new Gson();
            return gson.fromJson(gson.toJson(obj), TransientModeV1.class);
        }
        return null;
    }

    /**
     * Returns null unless emergency_heating_v1 is present as an object; updateModel stores this
     * result, including the null.
     */
    private EmergencyHeatingV1 getEmergencyHeating(NodeEntity.Node n) {
        Object obj = null;
        if ((obj = isEmergencyHeating(n) ? n.getFeatures().get(Features.emergency_heating_v1.name()) : null) != null) {
            final Gson gson = new Gson();
            return gson.fromJson(gson.toJson(obj), EmergencyHeatingV1.class);
        }
        return null;
    }

    /**
     * Uses the same map-to-typed Gson round trip; null when the node has no sensor object.
     */
    private TemperatureSensorV1 getTempSensorFeatures(NodeEntity.Node n) {
        Object obj = n.getFeatures().get(Features.temperature_sensor_v1.name());
        if (obj instanceof LinkedTreeMap) {
            final Gson gson = new Gson();
            return gson.fromJson(gson.toJson(obj), TemperatureSensorV1.class);
        }

        return null;
    }

    /**
     * Returns -1 when there is no sensor or no reported value, and updateModel skips -1. A real
     * reading of exactly -1 is therefore treated as missing.
     */
    public double getTemperature(NodeEntity.Node n) {
        final TemperatureSensorV1 tempSensor = getTempSensorFeatures(n);
        if (tempSensor != null) {
            final Double rv = FeatureValues.reportedValue(tempSensor.getTemperature());
            return rv != null ? rv : -1;
        }
        return -1;
    }

    /**
     * Cooling is checked before heating. Any other node, including one with none of the three
     * thermostat features, is classed as DUAL.
     */
    public Config getConfiguration(NodeEntity.Node n) {
        if (isCoolingOnly(n))
            return Config.COOLING_ONLY;
        else if (isHeatingOnly(n)) return Config.HEATING_ONLY;

        return Config.DUAL;
    }

    /**
     * Returns -1 when there is no thermostat feature or no reported value; updateModel only caches
     * values other than -1.
     */
    public double getTargetHeatTemperature(NodeEntity.Node n) {
        final HeatCoolThermostatV1 features = getFeatures(n);
        if (features != null) {
            final Double rv = FeatureValues.reportedValue(features.getTargetHeatTemperature());
            return rv != null ? rv : -1;
        }
        return -1;
    }

    private double getTargetCoolTemperature(NodeEntity.Node n) {
        HeatCoolThermostatV1 features = getFeatures(n);
        if (features != null) {
            final Double rv = FeatureValues.reportedValue(features.getTargetCoolTemperature());
            return rv != null ? rv : -1;
        }
        return -1;
    }

    /**
     * When the node reports no limit, this falls back to a fixed default. The four limit getters
     * feed the model bounds that rangeAdjustHeatTemp and rangeAdjustCoolTemp clamp against.
     */
    private double getMaxCoolTargetTemperature(NodeEntity.Node n) {
        HeatCoolThermostatV1 features = getFeatures(n);
        if (features != null) {
            final Double rv = FeatureValues.reportedValue(features.getMaxCoolTargetTemperature());
            return rv != null ? rv : 32.0D;
        }
        return 32.0D;
    }

    private double getMaxHeatTargetTemperature(NodeEntity.Node n) {
        HeatCoolThermostatV1 features = getFeatures(n);
        if (features != null) {
            final Double rv = FeatureValues.reportedValue(features.getMaxHeatTargetTemperature());
            return rv != null ? rv : 32.0D;
        }
        return 32.0D;
    }

    private double getMinCoolTargetTemperature(NodeEntity.Node n) {
        HeatCoolThermostatV1 features = getFeatures(n);
        if (features != null) {
            final Double rv = FeatureValues.reportedValue(features.getMinCoolTargetTemperature());
            return rv != null ? rv : 16.5D;
        }
        return 16.5D;
    }

    private double getMinHeatTargetTemperature(NodeEntity.Node n) {
        HeatCoolThermostatV1 features = getFeatures(n);
        if (features != null) {
            final Double rv = FeatureValues.reportedValue(features.getMinHeatTargetTemperature());
            return rv != null ? rv : 7.0D;
        }
        return 7.0D;
    }

    /**
     * Enum.valueOf throws IllegalArgumentException if the reported string is not exactly a
     * constant name. MANUAL is used when nothing is reported.
     */
    public OperatingMode getOperatingMode(NodeEntity.Node n) {
        HeatCoolThermostatV1 features = getFeatures(n);
        if (features != null) {
            final String rv = FeatureValues.reportedValue(features.getOperatingMode());
            return rv != null ? OperatingMode.valueOf(rv) : OperatingMode.MANUAL;
        }
        return OperatingMode.MANUAL;
    }

    /**
     * Falls back to NONE when the feature, the reported object or its value is missing.
     * isNodeInBoost treats NONE as not boosting.
     */
    private TemporaryOperatingModeOverride getTemporaryOperatingModeOverride(NodeEntity.Node n) {
        HeatCoolThermostatV1 features = getFeatures(n);
        if (features != null) {
            final ReportedObject<String> oro = features.getTemporaryOperatingModeOverride();
            final String rv = FeatureValues.reportedValue(oro);
            return oro != null && rv != null ? TemporaryOperatingModeOverride.valueOf(rv)
                    : TemporaryOperatingModeOverride.NONE;
        }
        return TemporaryOperatingModeOverride.NONE;
    }

    /**
     * Returns -1 outside a boost. Otherwise it parses the end time with DateTimeUtils, and
     * updateModel stores the result as the boost end time.
     */
    private long getTransientModeEndDatetime(NodeEntity.Node n) {
        TransientModeV1 transientMode = getTransientModeV1(n);
        if (transientMode != null) {
            final String rv = FeatureValues.reportedValue(transientMode.getEndDatetime());
            return rv != null ? DateTimeUtils.parseDateTime(transientMode.getEndDatetime().getDisplayValue()) : -1L;
        }

        return -1L;
    }

    /**
     * Reads the value of the first action only, and guards each link in the chain. Returns -1 when
     * any link is missing or the first action has no value.
     */
    private double getTransientModeTemperature(NodeEntity.Node n) {
        TransientModeV1 transientMode = getTransientModeV1(n);
        if (transientMode != null && transientMode.getActions() != null
                && transientMode.getActions().getDisplayValue() != null
                && !transientMode.getActions().getDisplayValue().isEmpty()
                && transientMode.getActions().getDisplayValue().get(0) != null
                && transientMode.getActions().getDisplayValue().get(0).value != null) {
            return transientMode.getActions().getDisplayValue().get(0).value;
        } else {
            return -1;
        }
    }

    /**
     * Gives the type of the first action, or null when there is no action list or it is empty.
     * updateModel treats a non-null result as an active boost action.
     */
    private Actions.TransientModeTempType getTransientModeAttribute(NodeEntity.Node n) {
        TransientModeV1 transientMode = getTransientModeV1(n);
        if (transientMode != null && transientMode.getActions() != null
                && transientMode.getActions().getDisplayValue() != null
                && !transientMode.getActions().getDisplayValue().isEmpty()) {
            return transientMode.getActions().getDisplayValue().get(0).mTransientModeTempType;
        } else {
            return null;
        }

    }

    /**
     * This and the four helpers below read the transient mode's previous configuration. They
     * return null, -1 or false when there is no transient mode or it has no previous
     * configuration.
     */
    private OperatingMode getPreviousConfigurationOperatingMode(NodeEntity.Node n) {
        TransientModeV1 transientMode = getTransientModeV1(n);
        return hasPreviousConfiguration(transientMode) ? PreviousConfig
                .getOperatingModeFromPreviousConfig(transientMode.getPreviousConfiguration().getDisplayValue())
                : null;
    }

    private TemperatureControlMode getPreviousConfigurationTemperatureControlMode(NodeEntity.Node n) {
        TransientModeV1 transientMode = getTransientModeV1(n);
        return hasPreviousConfiguration(transientMode) ? PreviousConfig
                .getTemperatureControlMode(transientMode.getPreviousConfiguration().getDisplayValue()) : null;
    }

    private double getPreviousConfigurationTargetCoolTemp(NodeEntity.Node n) {
        TransientModeV1 transientMode = getTransientModeV1(n);
        return hasPreviousConfiguration(transientMode) ? PreviousConfig
                .getTargetCoolTempFromPreviousConfig(transientMode.getPreviousConfiguration().getDisplayValue())
                : -1;
    }

    private double getPreviousConfigurationTargetHeatTemp(NodeEntity.Node n) {
        TransientModeV1 transientMode = getTransientModeV1(n);
        return hasPreviousConfiguration(transientMode) ? PreviousConfig
                .getTargetHeatTempFromPreviousConfig(transientMode.getPreviousConfiguration().getDisplayValue())
                : -1;
    }

    private boolean isPreviousDeviceOn(NodeEntity.Node n) {
        TransientModeV1 transientMode = getTransientModeV1(n);
        return hasPreviousConfiguration(transientMode) ? PreviousConfig
                .isDeviceOnFromPreviousConfiguration(transientMode.getPreviousConfiguration().getDisplayValue())
                : false;
    }

    /**
     * Accepts null, so callers can pass getTransientModeV1's result straight in.
     */
    private boolean hasPreviousConfiguration(TransientModeV1 transientMode) {
        return transientMode != null && transientMode.hasPreviousConfiguration();
    }

    /**
     * OFF is used when the node has no thermostat feature or reports no state.
     */
    private OperatingState getOperatingState(NodeEntity.Node n) {
        HeatCoolThermostatV1 features = getFeatures(n);
        if (features != null) {
            final String rv = FeatureValues.reportedValue(features.getOperatingState());
            return rv != null ? OperatingState.valueOf(rv) : OperatingState.OFF;
        }
        return OperatingState.OFF;
    }

    /**
     * AUTO is used when nothing is reported, and getControlMode turns AUTO into DUAL.
     */
    private TemperatureControlMode getTemperatureControlMode(NodeEntity.Node n) {
        HeatCoolThermostatV1 features = getFeatures(n);
        if (features != null) {
            final String rv = FeatureValues.reportedValue(features.getTemperatureControlMode());
            return rv != null ? TemperatureControlMode.valueOf(rv) : TemperatureControlMode.AUTO;
        }
        return TemperatureControlMode.AUTO;
    }

    /**
     * Power is checked first, then configuration, then temperature control mode. Example: a DUAL
     * node that is on with mode HEAT gives HEAT, and a COOLING_ONLY node that is on gives COOL
     * whatever its control mode. A null from getDeviceOn does not force OFF.
     */
    public ControlMode getControlMode(NodeEntity.Node n) {
        final Config config = getConfiguration(n);
        final Boolean deviceOn = getDeviceOn(n);
        if (deviceOn != null && !deviceOn) {
            return ControlMode.OFF;
        }

        if (Config.COOLING_ONLY.equals(config)) {
            return ControlMode.COOL;
        } else if (Config.HEATING_ONLY.equals(config)) {
            return ControlMode.HEAT;
        }

        final TemperatureControlMode tcm = getTemperatureControlMode(n);

        if (TemperatureControlMode.AUTO.equals(tcm)) {
            return ControlMode.DUAL;
        } else if (TemperatureControlMode.HEAT.equals(tcm)) {
            return ControlMode.HEAT;
        } else if (TemperatureControlMode.COOL.equals(tcm)) {
            return ControlMode.COOL;
        }
        return ControlMode.OFF;
    }

    /**
     * Unlike getConfiguration(node), this reads the configuration cached by updateModel. With no
     * cached value, neither comparison matches and the dual feature name is used.
     */
    String getFeatureName(String bdId) {
        final Config config = mHeatingCoolModel.getConfiguration(bdId);
        return Config.COOLING_ONLY.equals(config) ? Features.cooling_thermostat_v1.name() : Config.HEATING_ONLY
                .equals(config) ? Features.heating_thermostat_v1.name() : Features.heat_cool_thermostat_v1.name();
    }

    /**
     * Uses the same mapping as getFeatureName, but returns the constant, for callers that need the
     * enum itself.
     */
    private Features getFeaturesEnum(String bdId) {
        final Config config = mHeatingCoolModel.getConfiguration(bdId);
        return Config.COOLING_ONLY.equals(config) ? Features.cooling_thermostat_v1 :
                Config.HEATING_ONLY.equals(config) ? Features.heating_thermostat_v1 : Features.heat_cool_thermostat_v1;
    }

    /**
     * Clamps and rounds the value, sends it alone in the device's feature, and caches it only on
     * success.
     */
    public void setTargetHeatTemperature(final String bdId, double heatTemperature, final boolean setFromBoost,
                                         final ResponseCallback<NodeEntity> updateNodeCallback) {

        // The value is first clamped to the cached heat limits, then rounded to one decimal.
        // Example with limits 7 to 32: 35.27 becomes 32.0, and 21.25 becomes 21.3.
        final double adjusted = convertDoubleToPlatformFormat(rangeAdjustHeatTemp(heatTemperature));

        ResponseCallback<NodeEntity> responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity node) {
                // Skipped for boost-driven sets, so a boost temperature is stored neither as the
                // target nor as the last hold.
                if (!setFromBoost) {
                    updateTargetAndLastHoldHeatTemp(bdId, (float) adjusted);
                    mHeatingCoolModel.save();
                }
                updateNodeCallback.onSuccess(node);
            }

            @Override
            public void onFailure(String errorTitle, String errorDescription) {
                updateNodeCallback.onFailure(errorTitle, errorDescription);
            }
        };

        // Only the heat target is set on this body.
        HeatCoolThermostatV1 hct = new HeatCoolThermostatV1();
        hct.setTargetHeatTemperature(adjusted);

        final NodeEntity body = FeatureValues.buildEntity(getFeatureName(bdId),
                hct);
        mNodeController.updateNode(responseCallback, body, bdId);
    }

    /**
     * Works like setTargetHeatTemperature, using the cool limits and the cool target and last hold
     * entries.
     */
    public void setTargetCoolTemperature(final String bdId, double coolTemperature, final boolean setFromBoost,
                                         final ResponseCallback<NodeEntity> updateNodeCallback) {

        double adjusted = convertDoubleToPlatformFormat(rangeAdjustCoolTemp(coolTemperature));

        ResponseCallback<NodeEntity> responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity node) {
                if (!setFromBoost) {
                    updateTargetAndLastHoldCoolTemp(bdId, (float) adjusted);
                    mHeatingCoolModel.save();
                }
                updateNodeCallback.onSuccess(node);
            }

            @Override
            public void onFailure(String errorTitle, String errorDescription) {
                updateNodeCallback.onFailure(errorTitle, errorDescription);
            }
        };

        HeatCoolThermostatV1 hct = new HeatCoolThermostatV1();
        hct.setTargetCoolTemperature(adjusted);

        final NodeEntity body = FeatureValues.buildEntity(getFeatureName(bdId),
                hct);
        mNodeController.updateNode(responseCallback, body, bdId);
    }

    /**
     * Sends both targets in one request. Each is clamped to its own limits, and on success both
     * are cached together.
     */
    public void setTargetDualTemperature(final String bdId, double heatTemperature, double coolTemperature,
                                         final boolean setFromBoost,
                                         final ResponseCallback<NodeEntity> updateNodeCallback) {

        final double heatAdjusted = convertDoubleToPlatformFormat(rangeAdjustHeatTemp(heatTemperature));
        final double coolAdjusted = convertDoubleToPlatformFormat(rangeAdjustCoolTemp(coolTemperature));

        ResponseCallback<NodeEntity> responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity node) {
                if (!setFromBoost) {
                    updateTargetAndLastHoldDualTemp(bdId, (float) heatAdjusted, (float) coolAdjusted);
                    mHeatingCoolModel.save();
                }
                updateNodeCallback.onSuccess(node);
            }

            @Override
            public void onFailure(String errorTitle, String errorDescription) {
                updateNodeCallback.onFailure(errorTitle, errorDescription);
            }
        };

        HeatCoolThermostatV1 hct = new HeatCoolThermostatV1();
        hct.setTargetHeatTemperature(heatAdjusted);
        hct.setTargetCoolTemperature(coolAdjusted);

        final NodeEntity body = FeatureValues.buildEntity(getFeatureName(bdId),
                hct);
        mNodeController.updateNode(responseCallback, body, bdId);
    }

    /**
     * Turns the requested mode into one platform change: power off, a temperature control mode for
     * dual devices, or power on for single-purpose devices. On success it refreshes the cached
     * power state, control mode, schedule and targets.
     */
    public void setControlMode(final String bdId, final ControlMode controlMode,
                               final ResponseCallback<NodeEntity> updateNodeCallback) {
        ResponseCallback<NodeEntity> responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity nodeEntity) {
                // Any mode other than OFF marks the device as on in the cache.
                if (ControlMode.OFF.equals(controlMode)) {
                    mHeatingCoolModel.setDeviceOn(bdId, false);
                } else {
                    mHeatingCoolModel.setDeviceOn(bdId, true);
                }
                mHeatingCoolModel.setControlMode(bdId, controlMode);

                // Optional.get requires the response to contain this node. The schedule is then
                // rebuilt from the returned node's features for the new control mode.
                NodeEntity.Node node = nodeEntity.findNodeById(bdId).get();
                mHeatingCoolModel.setSchedule(bdId,
                        mHeatingCoolScheduleController.getSchedule(getFeatures(node), controlMode));
                mHeatingCoolModel.save();

                // In MANUAL, targets are restored from the last hold temperatures for the new
                // mode; in SCHEDULE, from the schedule. Cached targets are left alone in any other
                // operating mode.
                OperatingMode operatingMode = mHeatingCoolModel.getOperatingMode(bdId);

                if (operatingMode == OperatingMode.MANUAL) {
                    mHeatCoolModelCacheUpdater.updateModelWithLastHoldTemps(bdId, controlMode);
                } else if (operatingMode == OperatingMode.SCHEDULE) {
                    mHeatCoolModelCacheUpdater.updateModelWithScheduleTemps(bdId, controlMode);
                }

                updateNodeCallback.onSuccess(nodeEntity);
            }

            @Override
            public void onFailure(String errorTitle, String errorDescription) {
                updateNodeCallback.onFailure(errorTitle, errorDescription);
            }
        };

        // A single-purpose device has a fixed heat or cool direction, so any mode other than OFF
        // just powers it on. Example: HEAT on a COOLING_ONLY device only turns it on, and
        // getControlMode later reports COOL.
        final Config config = mHeatingCoolModel.getConfiguration(bdId);
        if (ControlMode.OFF.equals(controlMode)) {
            setDeviceOnOff(bdId, false, responseCallback);
        } else if (Config.DUAL.equals(config)) {
            // Maps DUAL to AUTO and HEAT to HEAT; any other mode, which here is COOL, maps to
            // COOL.
            setTemperatureControlMode(bdId,
                    ControlMode.DUAL.equals(controlMode) ? TemperatureControlMode.AUTO :
                            ControlMode.HEAT.equals(controlMode) ? TemperatureControlMode.HEAT : TemperatureControlMode.COOL,
                    controlMode,
                    responseCallback);
        } else {
            setDeviceOnOff(bdId, true, responseCallback);
        }
    }

    /**
     * Always addresses heat_cool_thermostat_v1, because only DUAL-configured devices reach this
     * method. On success the mode is also recorded as the previous temperature control mode, which
     * finishBoost and restorePreviousDeviceState send back later.
     */
    private void setTemperatureControlMode(final String bdId, final TemperatureControlMode mode,
                                           final ControlMode controlMode,
                                           final ResponseCallback<NodeEntity> updateNodeCallback) {
        ResponseCallback<NodeEntity> responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity nodeEntity) {
                mNaBoostModel.setPreviousTemperatureControlMode(bdId, mode);
                mNaBoostModel.save();
                updateNodeCallback.onSuccess(nodeEntity);
            }

            @Override
            public void onFailure(String errorTitle, String errorDescription) {
                updateNodeCallback.onFailure(errorTitle, errorDescription);
            }
        };

        HeatCoolThermostatV1 features = new HeatCoolThermostatV1();
        features.setTemperatureControlMode(mode);

        // In MANUAL, the last hold temperatures for the new control mode go in the same request,
        // so the device switches mode and target together.
        OperatingMode operatingMode = mHeatingCoolModel.getOperatingMode(bdId);
        if (operatingMode == OperatingMode.MANUAL) {
            updateFeatureWithLastHoldTemps(features, controlMode, bdId);
        }

        final NodeEntity body = FeatureValues.buildEntity(Features.heat_cool_thermostat_v1.name(), features);
        mNodeController.updateNode(responseCallback, body, bdId);
    }

    /**
     * Sends the new operating mode with matching targets. On success it caches the mode, also as
     * the previous operating mode that boost and emergency-heat restores send back, and rebuilds
     * the cached targets.
     */
    public void setOperatingMode(final String bdId, final OperatingMode operatingMode,
                                 final ResponseCallback<NodeEntity> updateNodeCallback) {
        ResponseCallback<NodeEntity> responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity nodeEntity) {
                mHeatingCoolModel.setOperatingMode(bdId, operatingMode);
                mNaBoostModel.setPreviousOperatingMode(bdId, operatingMode);
                mHeatingCoolModel.save();
                mNaBoostModel.save();

                ControlMode controlMode = mHeatingCoolModel.getControlMode(bdId);

                if (operatingMode == OperatingMode.MANUAL) {
                    mHeatCoolModelCacheUpdater.updateModelWithLastHoldTemps(bdId, controlMode);

                } else if (operatingMode == OperatingMode.SCHEDULE) {
                    mHeatCoolModelCacheUpdater.updateModelWithScheduleTemps(bdId, controlMode);
                }
                updateNodeCallback.onSuccess(nodeEntity);
            }

            @Override
            public void onFailure(String errorTitle, String errorDescription) {
                updateNodeCallback.onFailure(errorTitle, errorDescription);
            }
        };

        HeatCoolThermostatV1 features = new HeatCoolThermostatV1();
        features.setOperatingMode(operatingMode);

        // MANUAL sends the last hold temperatures. SCHEDULE sends the current slot's temperatures
        // unless the device is OFF. In every other case, only the mode is sent.
        if (operatingMode == OperatingMode.MANUAL) {
            ControlMode controlMode = mHeatingCoolModel.getControlMode(bdId);
            updateFeatureWithLastHoldTemps(features, controlMode, bdId);
        } else if (operatingMode == OperatingMode.SCHEDULE &&
                !ControlMode.OFF.equals(mHeatingCoolModel.getControlMode(bdId))) {
            updateFeatureWithCurrentScheduleTemps(features, bdId);
        }

        final NodeEntity body = FeatureValues.buildEntity(getFeatureName(bdId), features);
        mNodeController.updateNode(responseCallback, body, bdId);
    }

    /**
     * The schedule temperatures are worked out before sending, so the values sent and the values
     * cached on success are the same.
     */
    public void updateTargetTempsFromCurrentSchedule(final String bdId,
                                                     final ResponseCallback<NodeEntity> updateNodeCallback) {
        HeatCoolThermostatV1 features = new HeatCoolThermostatV1();
        updateFeatureWithCurrentScheduleTemps(features, bdId);

        // -1 marks a side the current schedule entry did not set. It is read back from the
        // feature, so the rounded, clamped value is what gets cached.
        final double targetCool =
                features.getTargetCoolTemperature() != null ? features.getTargetCoolTemperature()
                        .getTargetValue() : -1.0;
        final double targetHeat =
                features.getTargetHeatTemperature() != null ? features.getTargetHeatTemperature()
                        .getTargetValue() : -1.0;
        ResponseCallback<NodeEntity> responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity nodeEntity) {
                // Only the sides the schedule set are cached. Each goes through the MANUAL-only
                // last hold rule.
                if (targetCool >= 0) {
                    updateTargetAndLastHoldCoolTemp(bdId, (float) targetCool);
                }

                if (targetHeat >= 0) {
                    updateTargetAndLastHoldHeatTemp(bdId, (float) targetHeat);
                }

                updateNodeCallback.onSuccess(nodeEntity);
            }

            @Override
            public void onFailure(String errorTitle, String errorDescription) {
                updateNodeCallback.onFailure(errorTitle, errorDescription);
            }
        };

        final NodeEntity body = FeatureValues.buildEntity(getFeatureName(bdId), features);
        mNodeController.updateNode(responseCallback, body, bdId);
    }

    /**
     * Does nothing when the schedule has no setpoints. Otherwise it takes the entry at the row and
     * column from ScheduleDefaults.findIndex. A DUAL entry sets both targets; HEAT or COOL sets
     * only its own side. Example: a HEAT entry at 22.04 sets only the heat target, as 22.0.
     */
    private void updateFeatureWithCurrentScheduleTemps(HeatCoolThermostatV1 features, final String bdId) {
        Schedule schedule = mHeatingCoolModel.getSchedule(bdId);

        if (schedule.getSetpoints().size() > 0) {
            HeatingSchedule hs = new HeatingSchedule(schedule);
            ScheduleIndex si = ScheduleDefaults.findIndex(hs);
            ScheduleEntry entry = hs.get(si.getRow()).get(si.getColumn());
            if (entry.getMode().equals(ControlMode.COOL) || entry.getMode().equals(ControlMode.DUAL)) {
                features.setTargetCoolTemperature(
                        convertDoubleToPlatformFormat(rangeAdjustCoolTemp(entry.getCoolTemperature())));
            }
            if (entry.getMode().equals(ControlMode.HEAT) || entry.getMode().equals(ControlMode.DUAL)) {
                features.setTargetHeatTemperature(
                        convertDoubleToPlatformFormat(rangeAdjustHeatTemp(entry.getHeatTemperature())));
            }
        }
    }

    /**
     * COOL and HEAT use the single held value for their side, DUAL uses the separate dual-mode
     * pair, and OFF sets nothing. Each value is clamped and rounded like a direct set.
     */
    private void updateFeatureWithLastHoldTemps(HeatCoolThermostatV1 features, ControlMode controlMode, String bdId) {
        HoldTargetTemps targets = mHeatingCoolModel.getLastHoldTargetTemps(bdId);

        if (controlMode == ControlMode.COOL) {
            features.setTargetCoolTemperature(
                    convertDoubleToPlatformFormat(rangeAdjustCoolTemp(targets.getCoolTemp())));
        } else if (controlMode == ControlMode.HEAT) {
            features.setTargetHeatTemperature(
                    convertDoubleToPlatformFormat(rangeAdjustHeatTemp(targets.getHeatTemp())));
        } else if (controlMode == ControlMode.DUAL) {
            float coolTemp = targets.getDualModeCoolTemp();
            float heatTemp = targets.getDualModeHeatTemp();
            features.setTargetCoolTemperature(
                    convertDoubleToPlatformFormat(rangeAdjustCoolTemp(coolTemp)));
            features.setTargetHeatTemperature(
                    convertDoubleToPlatformFormat(rangeAdjustHeatTemp(heatTemp)));
        }
    }

    public void updateSchedule(String bdId, Schedule schedule,
                               final ResponseCallback<NodeEntity> updateNodeCallback) {
        mHeatingCoolScheduleController.updateSchedule(bdId, schedule, updateNodeCallback);
    }

    /**
     * Sends one body holding two features on the same first node: a transient_mode_v1 with one
     * action, its duration and enabled set, and the device's thermostat feature flagged TRANSIENT.
     * The duration argument is in milliseconds.
     */
    public void startBoost(final String bdId, final long duration, final boolean isHeat, final float boostTemperature,
                           final ResponseCallback<NodeEntity> updateNodeCallback) {

        Features feature = getFeaturesEnum(bdId);

        Actions actions = Actions.createActions(isHeat);
        actions.setValue(boostTemperature);

        TransientModeV1 transientMode = new TransientModeV1();
        transientMode.setActions(actions);
        // Converts milliseconds to seconds. Example: 1_800_000 ms gives 1800.
        transientMode.setDuration((int) duration / 1000);
        transientMode.setIsEnabled(true);

        HeatCoolThermostatV1 heatCoolThermostat = new HeatCoolThermostatV1();
        heatCoolThermostat.setTemporaryOperatingModeOverride(TemporaryOperatingModeOverride.TRANSIENT);

        final NodeEntity body = FeatureValues.buildEntity(Features.transient_mode_v1.name(), transientMode);
        body.addFeatureToFirstNode(feature.name(), heatCoolThermostat);

        ResponseCallback<NodeEntity> responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity nodeEntity) {

                // The end time is computed on this device, from the time the success arrives plus
                // the duration, not from a value in the response.
                mNaBoostModel.setBoostEndDatetime(bdId, System.currentTimeMillis() + duration);

                mHeatingCoolModel.setTemporaryOperatingModeOverrideMap(bdId, TemporaryOperatingModeOverride.TRANSIENT);

                // Records which side is boosted and remembers the boost temperature for that side,
                // which updateModel also sets from the node during a boost.
                if (isHeat) {
                    mHeatingCoolModel.setTransientModeTempType(bdId,
                            Actions.TransientModeTempType.targetHeatTemperature);

                    mNaBoostModel.setPreviousHeatingBoostTemperature(bdId, boostTemperature);
                } else {
                    mHeatingCoolModel.setTransientModeTempType(bdId,
                            Actions.TransientModeTempType.targetCoolTemperature);

                    mNaBoostModel.setPreviousCoolingBoostTemperature(bdId, boostTemperature);
                }

                mNaBoostModel.save();
                mHeatingCoolModel.save();
                updateNodeCallback.onSuccess(nodeEntity);
            }

            @Override
            public void onFailure(String errorTitle, String errorDescription) {
                updateNodeCallback.onFailure(errorTitle, errorDescription);
            }
        };

        mNodeController.updateNode(responseCallback, body, bdId);
    }

    /**
     * Clears the override and sends back the operating mode recorded before the boost. The
     * temperature control mode is sent only if one was recorded, and no target temperatures are
     * sent.
     */
    public void finishBoost(final String bdId, final ResponseCallback<NodeEntity> updateNodeCallback) {

        Features feature = getFeaturesEnum(bdId);

        HeatCoolThermostatV1 heatCoolThermostat = new HeatCoolThermostatV1();
        heatCoolThermostat.setTemporaryOperatingModeOverride(TemporaryOperatingModeOverride.NONE);
        heatCoolThermostat.setOperatingMode(mNaBoostModel.getPreviousOperatingMode(bdId));
        if (mNaBoostModel.getPreviousTemperatureControlMode(bdId) != null) {
            heatCoolThermostat.setTemperatureControlMode(mNaBoostModel.getPreviousTemperatureControlMode(bdId));
        }

        final NodeEntity body = FeatureValues.buildEntity(feature.name(), heatCoolThermostat);

        ResponseCallback<NodeEntity> responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity nodeEntity) {

                mHeatingCoolModel.setTemporaryOperatingModeOverrideMap(bdId, TemporaryOperatingModeOverride.NONE);
                mHeatingCoolModel.save();
                updateNodeCallback.onSuccess(nodeEntity);
            }

            @Override
            public void onFailure(String errorTitle, String errorDescription) {
                updateNodeCallback.onFailure(errorTitle, errorDescription);
            }
        };

        mNodeController.updateNode(responseCallback, body, bdId);
    }

    /**
     * Sends an EMERGENCY_HEAT override with a clamped, rounded heat target. On success it records
     * what stopEmergencyHeating needs to restore.
     */
    public void startEmergencyHeating(final String bdId, final float emergencyHeatingTemperature,
                                      final ResponseCallback<NodeEntity> nodeEntityRestCallback) {

        String feature = getFeatureName(bdId);

        HeatCoolThermostatV1 heatCoolThermostat = new HeatCoolThermostatV1();
        heatCoolThermostat.setTemporaryOperatingModeOverride(TemporaryOperatingModeOverride.EMERGENCY_HEAT);
        heatCoolThermostat
                .setTargetHeatTemperature(
                        convertDoubleToPlatformFormat(rangeAdjustHeatTemp(emergencyHeatingTemperature)));

        final NodeEntity body = FeatureValues.buildEntity(feature, heatCoolThermostat);

        ResponseCallback<NodeEntity> responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity nodeEntity) {

                // The previous power state and heat target must be read before setTargetHeatTemp
                // below overwrites the cached target. Otherwise the restore would get back the
                // emergency temperature.
                ControlMode controlMode = mHeatingCoolModel.getControlMode(bdId);
                mNaBoostModel.setPreviousDeviceOn(bdId, !controlMode.equals(ControlMode.OFF));
                mNaBoostModel.setPreviousHeatingTargetTemperature(bdId, mHeatingCoolModel.getTargetHeatTemp(bdId));
                mNaBoostModel.save();

                mHeatingCoolModel.setTemporaryOperatingModeOverrideMap(bdId, TemporaryOperatingModeOverride.EMERGENCY_HEAT);
                mHeatingCoolModel.setTargetHeatTemp(bdId, emergencyHeatingTemperature);
                mHeatingCoolModel.save();

                nodeEntityRestCallback.onSuccess(nodeEntity);
            }

            @Override
            public void onFailure(String errorTitle, String errorDescription) {
                nodeEntityRestCallback.onFailure(errorTitle, errorDescription);
            }
        };

        mNodeController.updateNode(responseCallback, body, bdId);
    }

    /**
     * A device that was on before gets its previous state restored, and one that was off is simply
     * powered off. Both paths share the same success handling.
     */
    public void stopEmergencyHeating(final String bdId, final ResponseCallback<NodeEntity> updateNodeCallback) {

        ResponseCallback<NodeEntity> responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity nodeEntity) {

                mHeatingCoolModel.setTemporaryOperatingModeOverrideMap(bdId, TemporaryOperatingModeOverride.NONE);
                mHeatingCoolModel.setTargetHeatTemp(bdId, mNaBoostModel.getPreviousHeatingTargetTemperature(bdId));
                // A device that was off before is shown as OFF again. Its previous control mode is
                // not restored in the cache.
                if (!mNaBoostModel.getPreviousDeviceOn(bdId)) {
                    mHeatingCoolModel.setControlMode(bdId, ControlMode.OFF);
                }
                mHeatingCoolModel.save();

                updateNodeCallback.onSuccess(nodeEntity);
            }

            @Override
            public void onFailure(String errorTitle, String errorDescription) {
                updateNodeCallback.onFailure(errorTitle, errorDescription);
            }
        };

        if (mNaBoostModel.getPreviousDeviceOn(bdId)) {
            restorePreviousDeviceState(bdId, responseCallback);

        } else {
            setDeviceOnOff(bdId, false, responseCallback);
        }
    }

    /**
     * Sends no override, plus the recorded operating mode, temperature control mode if any, and
     * heat target. A recorded heat target of 0 or below, such as the -1 updateModel stores when
     * there is no previous configuration, is not sent.
     */
    private void restorePreviousDeviceState(String bdId, ResponseCallback<NodeEntity> responseCallback) {
        Features feature = getFeaturesEnum(bdId);

        HeatCoolThermostatV1 heatCoolThermostat = new HeatCoolThermostatV1();
        heatCoolThermostat.setTemporaryOperatingModeOverride(TemporaryOperatingModeOverride.NONE);
        heatCoolThermostat.setOperatingMode(mNaBoostModel.getPreviousOperatingMode(bdId));

        TemperatureControlMode temperatureControlMode = mNaBoostModel.getPreviousTemperatureControlMode(bdId);
        if (temperatureControlMode != null) {
            heatCoolThermostat.setTemperatureControlMode(temperatureControlMode);
        }

        float heatingTargetTemperature = mNaBoostModel.getPreviousHeatingTargetTemperature(bdId);
        if (heatingTargetTemperature > 0) {
            heatCoolThermostat.setTargetHeatTemperature(heatingTargetTemperature);
        }

        final NodeEntity body = FeatureValues.buildEntity(feature.name(), heatCoolThermostat);

        mNodeController.updateNode(responseCallback, body, bdId);
    }

    /**
     * Keeps only the thermostat nodes before refreshing the cache.
     */
    public void updateModel(NodeEntity nodeEntity) {
        updateModel(findHeatingCoolNodes(nodeEntity));
    }

    public void updateModel(List<NodeEntity.Node> nodes) {
        mHeatingCoolModel.clearAndResetData(); // This will ensure removed nodes are deleted.

        // The model was just cleared, so every value cached for these nodes must be set again in
        // this pass.
        for (NodeEntity.Node n : nodes) {

            final String bdId = n.getId();

            // -1 means no reading, so the cleared value is kept.
            double temp = getTemperature(n);
            if (temp != -1) {
                mHeatingCoolModel.setTemperature(n.getId(), (float) temp);
            }

            double targetHeatTemp = getTargetHeatTemperature(n);
            // While a node is boosting, these targets are not cached.
            // updateTargetAndPreviousTemperatures sets them from the transient mode's previous
            // configuration instead.
            if (targetHeatTemp != -1 && !isNodeInBoost(n)) {
                updateTargetAndLastHoldHeatTemp(bdId, (float) targetHeatTemp);
            }

            double targetCoolTemp = getTargetCoolTemperature(n);
            if (targetCoolTemp != -1 && !isNodeInBoost(n)) {
                updateTargetAndLastHoldCoolTemp(bdId, (float) targetCoolTemp);
            }

            // This cached configuration is what getFeatureName and getFeaturesEnum read when
            // commands are sent.
            mHeatingCoolModel.setConfiguration(bdId, getConfiguration(n));

            // These limit setters take no device id. Unreported limits get the getters' fallback
            // defaults.
            mHeatingCoolModel.setMinHeatTargetTemp((float) getMinHeatTargetTemperature(n));
            mHeatingCoolModel.setMaxHeatTargetTemp((float) getMaxHeatTargetTemperature(n));
            mHeatingCoolModel.setMinCoolTargetTemp((float) getMinCoolTargetTemperature(n));
            mHeatingCoolModel.setMaxCoolTargetTemp((float) getMaxCoolTargetTemperature(n));

            OperatingMode operatingMode = getOperatingMode(n);
            mHeatingCoolModel.setOperatingMode(bdId, operatingMode);

            mHeatingCoolModel.setOperatingState(bdId, getOperatingState(n));

            // Derived from this node's features, not from the cache, so it reflects the device as
            // the platform reports it.
            ControlMode controlMode = getControlMode(n);
            mHeatingCoolModel.setControlMode(bdId, controlMode);
            mHeatingCoolModel.setEmergencyHeating(bdId, getEmergencyHeating(n));
            mHeatingCoolModel.setTemporaryOperatingModeOverrideMap(n.getId(), getTemporaryOperatingModeOverride(n));

            // A non-null type means a boost action is active. The boost model then takes its end
            // time and previous settings from the device's previous configuration. Otherwise the
            // current modes are recorded as previous, ready for a later boost or restore.
            Actions.TransientModeTempType transientModeTempType = getTransientModeAttribute(n);

            if (transientModeTempType != null) {
                mHeatingCoolModel.setTransientModeTempType(bdId, transientModeTempType);
                mNaBoostModel.setBoostEndDatetime(bdId, getTransientModeEndDatetime(n));

                mNaBoostModel.setPreviousOperatingMode(bdId, getPreviousConfigurationOperatingMode(n));
                mNaBoostModel
                        .setPreviousTemperatureControlMode(bdId, getPreviousConfigurationTemperatureControlMode(n));
                mNaBoostModel
                        .setPreviousHeatingTargetTemperature(bdId, (float) getPreviousConfigurationTargetHeatTemp(n));

                updateTargetAndPreviousTemperatures(n, transientModeTempType);

            } else {
                mNaBoostModel.setPreviousOperatingMode(bdId, operatingMode);
                mNaBoostModel.setPreviousTemperatureControlMode(bdId, getTemperatureControlMode(n));
            }

            // The schedule is derived for the control mode just computed.
            mHeatingCoolModel.setSchedule(bdId, mHeatingCoolScheduleController.getSchedule(getFeatures(n), controlMode));

            // NaBoostModel is not cleared in this method. Without a previous configuration, the
            // earlier power state it holds stays as is.
            if (hasPreviousConfiguration(getTransientModeV1(n))) {
                boolean isPreviousDeviceOn = isPreviousDeviceOn(n);
                mNaBoostModel.setPreviousDeviceOn(bdId, isPreviousDeviceOn);
            }

            super.updateModel(n, mHeatingCoolModel);
        }

        // Both models are saved once, after all nodes are processed.
        mHeatingCoolModel.save();
        mNaBoostModel.save();
    }

    /**
     * The caller passes only a non-null type. Nothing happens unless the override is TRANSIENT. In
     * a boost, the boost temperature is remembered for its side, and both targets are set from the
     * previous configuration.
     */
    private void updateTargetAndPreviousTemperatures(NodeEntity.Node n,
                                                     Actions.TransientModeTempType transientModeTempType) {
        if (isNodeInBoost(n)) {
            switch (transientModeTempType) {
                case targetHeatTemperature:
                    mNaBoostModel.setPreviousHeatingBoostTemperature(n.getId(), (float) getTransientModeTemperature(n));
                    break;
                case targetCoolTemperature:
                    mNaBoostModel.setPreviousCoolingBoostTemperature(n.getId(), (float) getTransientModeTemperature(n));
                    break;
            }

            updateTargetAndLastHoldCoolTemp(n.getId(), (float) getPreviousConfigurationTargetCoolTemp(n));
            updateTargetAndLastHoldHeatTemp(n.getId(), (float) getPreviousConfigurationTargetHeatTemp(n));
        }


    }

    /**
     * Always sets the target, but only in MANUAL does it also record the last hold.
     * Schedule-driven targets therefore never replace the user's held temperature.
     */
    private void updateTargetAndLastHoldHeatTemp(String bdId, float targetHeatTemp) {
        mHeatingCoolModel.setTargetHeatTemp(bdId, targetHeatTemp);
        if (mHeatingCoolModel.getOperatingMode(bdId) == OperatingMode.MANUAL) {
            mHeatCoolModelCacheUpdater.updateLastHoldHeatTemp(bdId, targetHeatTemp);
        }
    }

    private void updateTargetAndLastHoldCoolTemp(String bdId, float targetCoolTemp) {
        mHeatingCoolModel.setTargetCoolTemp(bdId, targetCoolTemp);
        if (mHeatingCoolModel.getOperatingMode(bdId) == OperatingMode.MANUAL) {
            mHeatCoolModelCacheUpdater.updateLastHoldCoolTemp(bdId, targetCoolTemp);
        }
    }

    /**
     * Does both sides at once under the same MANUAL-only last hold rule, for
     * setTargetDualTemperature.
     */
    private void updateTargetAndLastHoldDualTemp(String bdId, float targetHeatTemp, float targetCoolTemp) {
        mHeatingCoolModel.setTargetHeatTemp(bdId, targetHeatTemp);
        mHeatingCoolModel.setTargetCoolTemp(bdId, targetCoolTemp);

        if (mHeatingCoolModel.getOperatingMode(bdId) == OperatingMode.MANUAL) {
            mHeatCoolModelCacheUpdater.updateLastHoldHeatTemp(bdId, targetHeatTemp);
            mHeatCoolModelCacheUpdater.updateLastHoldCoolTemp(bdId, targetCoolTemp);
        }
    }

    /**
     * Only TRANSIENT counts as a boost. During EMERGENCY_HEAT, updateModel still caches the
     * reported targets.
     */
    private boolean isNodeInBoost(NodeEntity.Node n) {
        final TemporaryOperatingModeOverride override = getTemporaryOperatingModeOverride(n);
        return TemporaryOperatingModeOverride.TRANSIENT.equals(override);
    }

    /**
     * Clamps to the cached heat limits, which come from updateModel or, if unreported, from the
     * fallback defaults.
     */
    public double rangeAdjustHeatTemp(double originalHeatTemp) {
        return rangeAdjust(originalHeatTemp, mHeatingCoolModel.getMinHeatTargetTemp(),
                mHeatingCoolModel.getMaxHeatTargetTemp());
    }

    public double rangeAdjustCoolTemp(double originalCoolTemp) {
        return rangeAdjust(originalCoolTemp, mHeatingCoolModel.getMinCoolTargetTemp(),
                mHeatingCoolModel.getMaxCoolTargetTemp());
    }

    /**
     * BigDecimal.valueOf uses the double's decimal string, so HALF_UP works on the digits as
     * written. Example: 21.25 gives 21.3 and 21.24 gives 21.2.
     */
    public double convertDoubleToPlatformFormat(double d) {
        return BigDecimal.valueOf(d).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Package-level static check. It is true when the feature map has any of the three thermostat
     * keys, the same set findHeatingCoolNodes matches.
     */
    static boolean containsHvacFeature(Feature features) {
        for (String s : new String[]{Features.heat_cool_thermostat_v1.name(), Features.heating_thermostat_v1.name(),
                Features.cooling_thermostat_v1.name()}) {
            if (features.containsKey(s)) return true;
        }
        return false;
    }

    /**
     * Returns the bound when the value is outside it, otherwise the value. Example with min 7, max
     * 32: 5 gives 7, 40 gives 32, and 21 stays 21.
     */
    private double rangeAdjust(double temp, double min, double max) {
        return temp < min ? min : temp > max ? max : temp;
    }
}
