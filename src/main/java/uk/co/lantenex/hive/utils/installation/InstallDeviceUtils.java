/*
 * Refreshes the account's node list from the server and feeds it into in-memory controllers and
 * models, and also offers checks used during device installation. refreshAllNodes pushes the
 * result into the heating/cooling, humidity, fan, camera and leak-sensor controllers.
 * getLatestNodes normalises the result, then stores and saves it in V6Model. Both methods forward
 * the outcome to an optional caller callback. Both report failures as a ToastEvent before
 * forwarding them. refreshAndPairHub starts both refreshes and puts the hub into pairing mode from
 * the second one's success path.
 */
package uk.co.lantenex.hive.utils.installation;

import java.util.List;

import model.V6Model;

import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.common.HumidityControlTypesEvent;
import uk.co.lantenex.hive.eventbus.common.ToastEvent;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.v65sdk.controllers.FanController;
import uk.co.lantenex.hive.v65sdk.controllers.HeatCoolModelCacheUpdater;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.controllers.HiveCamController;
import uk.co.lantenex.hive.v65sdk.controllers.HumidityController;
import uk.co.lantenex.hive.v65sdk.controllers.NodeControllerV6_5;
import uk.co.lantenex.hive.v65sdk.controllers.RefreshControllerFor65;
import uk.co.lantenex.hive.v65sdk.devices.leaksensor.LeakSensorController;
import uk.co.lantenex.hive.v65sdk.helpers.FeatureValues;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.model.NaBoostModel;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.PMZController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * This utility class contains installation related methods
 * that can be used to set the state of the
 * current installation and allow performance methods
 * during installation states
 */
public final class InstallDeviceUtils {

    private static final String TAG = "InstallDeviceUtils";

    /**
     * Package-level accessor for TAG; the anonymous callbacks below call it when logging a missing
     * entity.
     */
    static String getTag() {
        return TAG;
    }

    private InstallDeviceUtils() {
        // Utility class, should not be instantiated.
    }

    /**
     * The collection of install types
     */
    public enum InstallTypes {
        Unknown,
        OnBoarding,
        InstallNewHeatingZone,
        UpgradeToHive2,
        AddAnotherDevice,
        AddCamera,
        ReplaceSlt3
    }


    /**
     * The collection of internal install states
     */
    public enum InstallProcessStates {
        Unknown,
        OnBoarding_SearchingForDevices,
        OnBoarding_FoundDeviceList,
        AddNewZone_SearchingForZones,
        AddNewZone_FoundDeviceList,
        AddNewDevices_SearchingForDevices,
        AddNewDevices_FoundDeviceList,
        Replace_SearchingForDevices,
        Replace_ChangeBatteries,
        Replace_UpgradeTheStat,
        Replace_NameNewStat,
    }

    /**
     * On success, the caller's callback receives the same entity the controllers were updated
     * from. A null entity is logged and is still passed to onSuccess as null.
     */
    private static void refreshAllNodes(final ResponseCallback<NodeEntity> callback) {
        RefreshControllerFor65.getInstance().getAllNodes(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity entities) {
                handleNodeEntity(entities);
            }

            public void handleNodeEntity(NodeEntity entity) {
                if(entity != null) {
                    // A new HeatingCoolController is built on every refresh, wired to the
                    // singleton models, the cache updater and the node controller. It is used only
                    // to ask whether the entity supports it.
                    HeatingCoolController heatingCoolController = new HeatingCoolController(HeatingCoolModel
                            .getInstance(),
                            NaBoostModel.getInstance(),
                            HeatCoolModelCacheUpdater.getInstance(),
                            NodeControllerV6_5.getInstance());
                    // Heating/cooling, humidity and fan models are updated only when the entity
                    // supports the heating/cooling controller. Camera and leak-sensor models are
                    // updated for every non-null entity.
                    if(FeatureValues.supportsController(entity, heatingCoolController)) {
                        heatingCoolController.updateModel(entity);
                        HumidityController.getInstance().updateModel(entity);
                        FanController.getInstance().updateModel(entity);
                        List<String> unsupportedHumidityControlTypes = HumidityController.getInstance().checkHumidityControllerTypesAreSet(entity);
                        // An event is posted only when the list is non-null and has at least one
                        // entry. An empty list posts nothing.
                        if (unsupportedHumidityControlTypes != null && unsupportedHumidityControlTypes.size() > 0)
                            EventBus.post(new HumidityControlTypesEvent(unsupportedHumidityControlTypes));
                    }
                    HiveCamController.getInstance().updateModel(entity);
                    LeakSensorController.getInstance().updateModel(entity);
                } else {
                    Logger.e(getTag(),"NodeEntity = null");
                }
                if(callback != null) {
                    callback.onSuccess(entity);
                }
                }

            @Override
            public void onFailure(String errorCode, String exceptionName) {
                // The error code and exception name go into the toast as a two-element array, in
                // that order, and are then forwarded unchanged.
                EventBus.post(new ToastEvent(new String[]{errorCode, exceptionName}));
                if(callback != null) {
                    callback.onFailure(errorCode, exceptionName);
                }
            }
        });
    }

    /**
     * The caller's callback is invoked only after the node entity has been stored and saved. A
     * null entity skips storage, is logged, and is still reported as a success with null.
     */
    public static void getLatestNodes(final ResponseCallback<NodeEntity> callback) {
        Logger.d(TAG, "getLatestNodes()");
        RefreshController.getInstance().getAllNodes(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity entities) {
                handleNodeEntity(entities);
            }

            public void handleNodeEntity(NodeEntity entity) {
                if(entity != null) {
                    // The entity is reassigned, so V6Model and the caller's callback both receive
                    // the normalised nodes rather than the raw response.
                    entity = DeviceFeatures.getDeviceFeatureInterface().normaliseNodes(entity);
                    V6Model.getInstance().setNodeEntity(entity);
                    V6Model.getInstance().save();
                } else {
                    Logger.e(getTag(),"NodeEntity = null");
                }
                if(callback != null) {
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onFailure(String errorCode, String exceptionName) {
                EventBus.post(new ToastEvent(new String[]{errorCode, exceptionName}));
                if(callback != null) {
                    callback.onFailure(errorCode, exceptionName);
                }
            }
        });
    }

    /**
     * Only the first entry is checked for validity; any further zones are ignored. An empty list
     * gives false.
     */
    public static boolean hasValidPlumbMultiZone(NodeEntity entity) {
        List<PlumbMultiZone> plumbMultiZone = PMZController.getInstance().getPlumbMultiZone(entity);
        return !plumbMultiZone.isEmpty() && plumbMultiZone.get(0).isValid();
    }


    public static boolean isKnownDeviceNode(NodeEntity.Node node) {
        // Returns true if the node matches any of eleven types: the hub, smart plug, both signal
        // boosters, both thermostat types, contact and motion sensors, and the three light types.
        // Checks stop at the first match.
        return NodeUtils.isNodeOfType(node, NodeTypes.HUB_NODE_TYPE) ||
                NodeUtils.isNodeOfType(node, NodeTypes.SMART_PLUG_TYPE) ||
                NodeUtils.isNodeOfType(node, NodeTypes.SIGNAL_BOOSTER_N1) ||
                NodeUtils.isNodeOfType(node, NodeTypes.SIGNAL_BOOSTER_N2) ||
                NodeUtils.isNodeOfType(node, NodeTypes.THERMOSTAT_NODE_TYPE) ||
                NodeUtils.isNodeOfType(node, NodeTypes.THERMOSTAT_UI_NODE_TYPE) ||
                NodeUtils.isNodeOfType(node, NodeTypes.CONTACT_SENSOR) ||
                NodeUtils.isNodeOfType(node, NodeTypes.MOTION_SENSOR) ||
                NodeUtils.isNodeOfType(node, NodeTypes.LIGHT_WHITE) ||
                NodeUtils.isNodeOfType(node, NodeTypes.LIGHT_TUNABLE) ||
                NodeUtils.isNodeOfType(node, NodeTypes.LIGHT_COLOUR);
    }

    public static void refreshAndPairHub() {
        // The raw ResponseCallback type is given a no-op success handler and an empty failure
        // handler. Failures still show a toast inside refreshAllNodes.
        final ResponseCallback responseCallback = new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity entity) {
                handleNodeEntity(entity);
            }

            public void handleNodeEntity(NodeEntity entity) {
                // Nothing to do once the nodes are refreshed
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        };
        // refreshAllNodes is called first and getLatestNodes second, each with its own callback.
        // Pairing mode depends only on getLatestNodes succeeding, not on the outcome of this first
        // refresh.
        refreshAllNodes(responseCallback);
        getLatestNodes(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity entity) {
                handleNodeEntity(entity);
            }

            public void handleNodeEntity(NodeEntity entity) {
                // Pairing mode is requested on every success, even when the entity is null. A
                // failure never triggers pairing.
                DeviceFeatures.getDeviceFeatureInterface().putHubIntoPairingMode();
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }
}
