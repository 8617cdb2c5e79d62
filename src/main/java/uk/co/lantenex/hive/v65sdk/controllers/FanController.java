/*
 * Reads and writes a node's fan_controller_v1 feature. The getters turn the node's raw feature map
 * into a typed FanControllerV1 and fall back to defaults when data is missing. Each setter sends a
 * node update containing a new FanControllerV1 with one field set through NodeControllerV6_5. Only
 * on success does the setter copy the value into FanModel, save it, and then notify the caller.
 * updateModel copies the operating mode, speed and schedule of every node carrying the feature
 * into FanModel and saves once.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.v65sdk.helpers.FeatureValues;
import uk.co.lantenex.hive.v65sdk.model.FanModel;
import uk.co.lantenex.hive.v65sdk.parsers.features.Feature;
import uk.co.lantenex.hive.v65sdk.parsers.features.fanControllerV1.FanControllerV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.fanControllerV1.FanOperatingModeV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.fanControllerV1.FanSpeedV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.fanscheduleV1.Schedule;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.ControllerInterface;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

public class FanController implements ControllerInterface {

    private static FanController instance;

    private FanController() { }

    /**
     * The single instance is created lazily on the first call and reused afterwards.
     */
    public static FanController getInstance(){
        if(instance == null){
            instance = new FanController();
        }
        return instance;
    }

    /**
     * Gson parses an untyped feature object as a LinkedTreeMap. Writing it back to JSON and
     * reading it as FanControllerV1 yields the typed view. A missing feature or any other value
     * type gives null.
     */
    private FanControllerV1 getFeatures(NodeEntity.Node node) {
        FanControllerV1 fanController = null;
        Object fan_controller_v1 = node.getFeatures().get(FanController.Features.fan_controller_v1.name());
        if (fan_controller_v1 instanceof LinkedTreeMap) {
            Gson gson = new Gson();
            String fanString = gson.toJson(fan_controller_v1);
            fanController = gson.fromJson(fanString, FanControllerV1.class);
        }
        return fanController;
    }

    /**
     * Returns the reported list itself, not a copy. An empty list is returned when the feature,
     * the field or its reported value is missing.
     */
    public List<String> getAvailableOperatingModes(NodeEntity.Node node) {
        FanControllerV1 fanController = this.getFeatures(node);
        if (fanController != null) {
            if(fanController.getAvailableOperatingModes() != null && fanController.getAvailableOperatingModes().getReportedValue() != null) {
                return fanController.getAvailableOperatingModes().getReportedValue();
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    public List<String> getAvailableSpeeds(NodeEntity.Node node) {
        FanControllerV1 fanController = this.getFeatures(node);
        if (fanController != null) {
            if(fanController.getAvailableSpeeds() != null && fanController.getAvailableSpeeds().getReportedValue() != null) {
                return fanController.getAvailableSpeeds().getReportedValue();
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * A missing feature or reported value falls back to OFF. A reported string that matches no
     * FanOperatingModeV1 constant name makes valueOf throw IllegalArgumentException.
     */
    public FanOperatingModeV1 getOperatingMode(NodeEntity.Node node){
        FanControllerV1 fanController = this.getFeatures(node);
        if (fanController != null) {
            String value = FeatureValues.reportedValue(fanController.getOperatingMode());
            if(value != null){
                return FanOperatingModeV1.valueOf(value);
            } else {
                return FanOperatingModeV1.OFF;
            }
        } else {
            return FanOperatingModeV1.OFF;
        }
    }

    /**
     * Same pattern as getOperatingMode, but the fallback is MEDIUM and the parse uses FanSpeedV1
     * constant names.
     */
    public FanSpeedV1 getSpeed(NodeEntity.Node node){
        FanControllerV1 fanController = this.getFeatures(node);
        if (fanController != null) {
            String value = FeatureValues.reportedValue(fanController.getSpeed());
            if(value != null){
                return FanSpeedV1.valueOf(value);
            } else {
                return FanSpeedV1.MEDIUM;
            }
        } else {
            return FanSpeedV1.MEDIUM;
        }
    }

    /**
     * Returns null when the node has no fan feature. Otherwise it returns whatever FeatureValues
     * extracts as the reported schedule.
     */
    public Schedule getSchedule(NodeEntity.Node node) {
        FanControllerV1 fanController = this.getFeatures(node);
        if (fanController != null) {
            return FeatureValues.reportedSchedule(fanController.getSchedule());
        } else {
            return null;
        }
    }

    public void setOperatingMode(final String id, final FanOperatingModeV1 fanOperatingMode, final ResponseCallback<NodeEntity> updateNodeCallback) {
        ResponseCallback<NodeEntity> responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity entity) {
                FanModel.getInstance().setOperatingMode(id, fanOperatingMode);
                FanModel.getInstance().save();
                // updateNodeCallback is called without a null check, so every caller of the three
                // setters must supply one.
                updateNodeCallback.onSuccess(entity);
            }

            @Override
            public void onFailure(String errorCode, String exceptionName) {
                updateNodeCallback.onFailure(errorCode, exceptionName);
            }
        };

        FanControllerV1 newFanControllerV1 = new FanControllerV1();
        // The new feature object has only the operating mode set. It is wrapped in a NodeEntity
        // under the fan_controller_v1 key and sent for node id.
        newFanControllerV1.setOperatingMode(fanOperatingMode.getValue());

        NodeEntity nodeToUpdate = FeatureValues.buildNodeEntity(Features.fan_controller_v1.name(), newFanControllerV1);
        NodeControllerV6_5.getInstance().updateNode(responseCallback, nodeToUpdate, id);
    }

    public void setSpeed(final String id, final FanSpeedV1 fanSpeed, final ResponseCallback<NodeEntity> updateNodeCallback){
        ResponseCallback<NodeEntity> responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity entity) {
                FanModel.getInstance().setSpeed(id, fanSpeed);
                FanModel.getInstance().save();
                updateNodeCallback.onSuccess(entity);
            }

            @Override
            public void onFailure(String errorCode, String exceptionName) {
                updateNodeCallback.onFailure(errorCode, exceptionName);
            }
        };

        FanControllerV1 newFanControllerV1 = new FanControllerV1();
        // Only the speed's value is set; on success FanModel stores the FanSpeedV1 enum itself.
        newFanControllerV1.setSpeed(fanSpeed.getValue());

        NodeEntity nodeToUpdate = FeatureValues.buildNodeEntity(Features.fan_controller_v1.name(), newFanControllerV1);
        NodeControllerV6_5.getInstance().updateNode(responseCallback, nodeToUpdate, id);
    }

    /**
     * Sends the given schedule as the fan feature's schedule field. On success the same Schedule
     * object is stored in FanModel.
     */
    public void setDuration(final String id, final Schedule schedule, final ResponseCallback<NodeEntity> updateNodeCallback){
        ResponseCallback<NodeEntity> responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity entity) {
                FanModel.getInstance().setSchedule(id, schedule);
                FanModel.getInstance().save();
                updateNodeCallback.onSuccess(entity);
            }

            @Override
            public void onFailure(String errorCode, String exceptionName) {
                updateNodeCallback.onFailure(errorCode, exceptionName);
            }
        };

        FanControllerV1 newFanControllerV1 = new FanControllerV1();
        newFanControllerV1.setSchedule(schedule);

        NodeEntity nodeToUpdate = FeatureValues.buildNodeEntity(Features.fan_controller_v1.name(), newFanControllerV1);
        NodeControllerV6_5.getInstance().updateNode(responseCallback, nodeToUpdate, id);
    }

    @Override
    public void updateModel(NodeEntity nodeEntity) {
        // Only nodes whose features include the fan_controller_v1 key are passed on.
        List<NodeEntity.Node> nodeList = nodeEntity.findNodesByFeature(Features.fan_controller_v1.name());
        updateModel(nodeList);
    }

    /**
     * Each node's values are read through the getters, so missing data is stored as OFF, MEDIUM
     * and null. Save runs once after the loop, and also when the list is empty.
     */
    public void updateModel(List<NodeEntity.Node> nodeList) {

        FanModel fanModel = FanModel.getInstance();

        for (NodeEntity.Node node : nodeList) {
            String nodeId = node.getId();

            fanModel.setOperatingMode(nodeId, getOperatingMode(node));

            fanModel.setSpeed(nodeId, getSpeed(node));
            fanModel.setSchedule(nodeId, getSchedule(node));

        }
        fanModel.save();
    }

    /**
     * Key presence alone decides the result; the feature's contents are not inspected.
     */
    static boolean containsFanFeature(Feature features) {
        return features.containsKey(Features.fan_controller_v1.name());
    }

    /**
     * The constant's name is the feature key used both when reading nodes and when building update
     * requests.
     */
    public enum Features {
        fan_controller_v1
    }
}
