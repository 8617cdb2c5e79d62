/*
 * Maps humidity sensor and humidity controller feature data from node responses into the shared
 * HumidityModel, and pushes target humidity and controller type changes back through
 * NodeControllerV6_5. On read, updateModel picks out nodes by feature key, and each getter turns
 * the node's loose feature map into a typed feature object, falling back to a fixed default when a
 * value is absent. On write, a setter sends a node update holding only the one changed field, and
 * changes the model and saves it only after the server reports success. Both paths save through
 * HumidityModel.save().
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import javax.inject.Inject;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.v65sdk.model.HumidityModel;
import uk.co.lantenex.hive.v65sdk.parsers.features.Feature;
import uk.co.lantenex.hive.v65sdk.parsers.features.humidityControllerV1.HumidityControllerV1;
import uk.co.lantenex.hive.v65sdk.parsers.features.humiditySensorV1.HumiditySensorV1;
import uk.co.lantenex.hive.v65sdk.utils.FeatureUtils;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.ControllerInterface;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.BaseDomainObject;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

public class HumidityController implements ControllerInterface {

    /**
     * Lazily created by getInstance; this is a separate object from any instance Dagger builds
     * through the injected constructor.
     */
    private static HumidityController instance;

    private final HumidityModel mModel;

    private final NodeControllerV6_5 mNodeController;

    @Inject
    HumidityController(HumidityModel model, NodeControllerV6_5 nodeController) {
        this.mModel = model;
        this.mNodeController = nodeController;
    }

    /**
     * On the first call, builds the controller from the model and node controller singletons, then
     * returns that same object on later calls.
     */
    public static HumidityController getInstance() {
        if (instance == null) {
            instance = new HumidityController(HumidityModel.getInstance(), NodeControllerV6_5.getInstance());
        }
        return instance;
    }

    /**
     * Gson leaves nested JSON it has not typed as a LinkedTreeMap, so the map is written back to
     * JSON and read again as HumidityControllerV1; a missing key or any other type gives null.
     */
    private HumidityControllerV1 getFeatures(NodeEntity.Node node) {
        Object feature = node.getFeatures().get(Features.humidity_controller_v1.name());
        if (feature instanceof LinkedTreeMap) {
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(feature), HumidityControllerV1.class);
        }
        return null;
    }

    /**
     * Same JSON round trip as getFeatures, but reads the humidity_sensor_v1 entry as a
     * HumiditySensorV1.
     */
    private HumiditySensorV1 getHumiditySensorFeatures(NodeEntity.Node node) {
        Object feature = node.getFeatures().get(Features.humidity_sensor_v1.name());
        if (feature instanceof LinkedTreeMap) {
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(feature), HumiditySensorV1.class);
        }
        return null;
    }

    private double getRelativeHumidity(NodeEntity.Node node) {
        HumiditySensorV1 feature = getHumiditySensorFeatures(node);
        Double relativeHumidity = -1D;
        if (feature != null) {
            Double result = FeatureUtils.toDouble(feature.getRelativeHumidity());
            relativeHumidity = (result != null) ? result : relativeHumidity;
        }
        return relativeHumidity;
    }

    /**
     * Falls back to 30 when the feature or the value is missing; getMaxTargetHumidity and
     * getTargetHumidityIncrement follow the same pattern with 100 and 5.
     */
    private double getMinTargetHumidity(NodeEntity.Node node) {
        HumidityControllerV1 feature = getFeatures(node);
        Double minTargetHumidity = 30D;
        if (feature != null) {
            Double result = FeatureUtils.toDouble(feature.getMinTargetHumidity());
            minTargetHumidity = (result != null) ? result : minTargetHumidity;
        }
        return minTargetHumidity;
    }

    private double getMaxTargetHumidity(NodeEntity.Node node) {
        HumidityControllerV1 feature = getFeatures(node);
        Double maxTargetHumidity = 100D;
        if (feature != null) {
            Double result = FeatureUtils.toDouble(feature.getMaxTargetHumidity());
            maxTargetHumidity = (result != null) ? result : maxTargetHumidity;
        }
        return maxTargetHumidity;
    }

    private double getTargetHumidityIncrement(NodeEntity.Node node) {
        HumidityControllerV1 feature = getFeatures(node);
        Double targetHumidityIncrement = 5D;
        if (feature != null) {
            Double result = FeatureUtils.toDouble(feature.getTargetHumidityIncrement());
            targetHumidityIncrement = (result != null) ? result : targetHumidityIncrement;
        }
        return targetHumidityIncrement;
    }

    /**
     * Gives -1 when no target is reported, matching the sentinel used for relative humidity.
     */
    private double getTargetHumidity(NodeEntity.Node node) {
        HumidityControllerV1 feature = getFeatures(node);
        Double targetHumidity = -1D;
        if (feature != null) {
            Double result = FeatureUtils.toDouble(feature.getTargetHumidity());
            targetHumidity = (result != null) ? result : targetHumidity;
        }
        return targetHumidity;
    }

    /**
     * The model is changed only inside onSuccess, so a failed request leaves the cached target as
     * it was; callback is used without a null check here, unlike in setControllerType.
     */
    @SuppressWarnings("SameParameterValue")
    public void setTargetHumidity(String nodeId,
                                  double targetHumidity,
                                  SimpleSuccessFailureCallback callback) {

        ResponseCallback<NodeEntity> responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                // The double is narrowed to float for the model, so 55.5 is stored as 55.5f.
                mModel.setTargetHumidity(nodeId, (float) targetHumidity);
                mModel.save();
                callback.onSuccess();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                callback.onFailure();
            }
        };

        // A fresh feature object with only the target set, so the update carries just this one
        // field under the humidity_controller_v1 key.
        HumidityControllerV1 features = new HumidityControllerV1();
        features.setTargetHumidity(targetHumidity);
        NodeEntity entity = FeatureUtils.createNodeEntity(Features.humidity_controller_v1.name(), features);
        mNodeController.updateNode(responseCallback, entity, nodeId);
    }

    /**
     * Gives UNKNOWN when the feature is missing or FeatureUtils.toControllerType returns null.
     */
    private HumidityModel.ControllerType getControllerType(NodeEntity.Node node) {
        HumidityControllerV1 feature = getFeatures(node);
        HumidityModel.ControllerType controllerType = HumidityModel.ControllerType.UNKNOWN;
        if (feature != null) {
            HumidityModel.ControllerType result = FeatureUtils.toControllerType(feature.getControllerType());
            controllerType = (result != null) ? result : controllerType;
        }
        return controllerType;
    }

    @SuppressWarnings("SameParameterValue")
    public void setControllerType(String nodeId,
                                  HumidityModel.ControllerType controllerType,
                                  SimpleSuccessFailureCallback callback) {

        ResponseCallback<NodeEntity> responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                mModel.setControllerType(nodeId, controllerType);
                mModel.save();
                // callback may be null here; the model is still updated and saved without it.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        };

        HumidityControllerV1 features = new HumidityControllerV1();
        features.setControllerType(controllerType);
        NodeEntity entity = FeatureUtils.createNodeEntity(Features.humidity_controller_v1.name(), features);
        mNodeController.updateNode(responseCallback, entity, nodeId);
    }

    /**
     * Returns the ids of every humidity controller node, not only the unset ones, as soon as at
     * least one reports UNKNOWN; returns null when none do. For example, with three controllers
     * and one UNKNOWN, all three ids come back.
     */
    public List<String> checkHumidityControllerTypesAreSet(NodeEntity response) {
        final List<NodeEntity.Node> humidityControllersList = response.findNodesByFeature(Features.humidity_controller_v1.name());
        Long unknownControllerCount = Observable.fromIterable(humidityControllersList)
                .filter((Predicate<NodeEntity.Node>) node -> HumidityModel.ControllerType.UNKNOWN.equals(getControllerType(node)))
                .count().blockingGet();

        if(unknownControllerCount > 0) {
            return new ArrayList<>(Observable.fromIterable(humidityControllersList)
                    .map(BaseDomainObject::getId)
                    .toList().blockingGet());
        }
        return null;
    }

    @Override
    public void updateModel(NodeEntity response) {
        final List<NodeEntity.Node> humiditySensorList = response.findNodesByFeature(Features.humidity_sensor_v1.name());
        final List<NodeEntity.Node> humidityControllerList = response.findNodesByFeature(Features.humidity_controller_v1.name());
        updateSensorAndControllerModel(humiditySensorList, humidityControllerList);
    }

    public void updateSensorAndControllerModel(List<NodeEntity.Node> humiditySensorList,
                                               List<NodeEntity.Node> humidityControllerList) {
        // Clearing first means nodes missing from this response drop out of the model rather than
        // keeping stale values.
        mModel.resetData();
        for (NodeEntity.Node sensor : humiditySensorList) {
            mModel.setRelativeHumidity(sensor.getId(), (float) getRelativeHumidity(sensor));
        }

        for (NodeEntity.Node controller : humidityControllerList) {
            String controllerId = controller.getId();
            mModel.setHasHumidityControl(controllerId, true);
            mModel.setMinTargetHumidity(controllerId, (float) getMinTargetHumidity(controller));
            mModel.setMaxTargetHumidity(controllerId, (float) getMaxTargetHumidity(controller));
            mModel.setTargetHumidityIncrement(controllerId, (float) getTargetHumidityIncrement(controller));
            mModel.setTargetHumidity(controllerId, (float) getTargetHumidity(controller));
            mModel.setControllerType(controllerId, getControllerType(controller));
        }
        // A single save after both loops persists the whole refreshed state at once.
        mModel.save();
    }

    /**
     * Checks for the sensor feature's key in a parsed Feature map; containsControllerFeature does
     * the same for the controller key.
     */
    static boolean containsSensorFeature(Feature response) {
        return response.containsKey(Features.humidity_sensor_v1.name());
    }

    static boolean containsControllerFeature(Feature response) {
        return response.containsKey(Features.humidity_controller_v1.name());
    }

    /**
     * The constant names are used through name() as the literal feature keys in node JSON, so
     * renaming one changes the key that is looked up and sent.
     */
    private enum Features {
        humidity_controller_v1,
        humidity_sensor_v1
    }
}
