/*
 * Fetches all nodes and spreads the result into the device models, and also passes contact, user
 * and rule fetches straight through to their controllers. getAndSaveAllNodes wraps the caller's
 * callback. A null response becomes a failure, and a hub that is present but not seen recently
 * aborts before any model is touched. Otherwise, the heating/cooling models are refreshed only
 * when a hub is found, the camera and leak sensor models are always refreshed, and then the caller
 * gets success.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import uk.co.lantenex.hive.v65sdk.devices.leaksensor.LeakSensorController;
import uk.co.lantenex.hive.v65sdk.helpers.FeatureValues;
import uk.co.lantenex.hive.v65sdk.model.FanModel;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v65sdk.model.NaBoostModel;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.ContactsController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RulesController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.UserController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.ContactEntity;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeStatusChecker;

@SuppressWarnings("AbstractClassWithOnlyOneDirectInheritor")
public class RefreshControllerFor65 {

    private static RefreshControllerFor65 instance;
    private LeakSensorController mLeakSensorController;

    /**
     * Protected so that a subclass can supply its own LeakSensorController; getInstance uses the
     * shared one.
     */
    protected RefreshControllerFor65(final LeakSensorController leakSensorController) {
        mLeakSensorController = leakSensorController;
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static RefreshControllerFor65 getInstance() {
        if (instance == null) {
            LeakSensorController leakSensorController = LeakSensorController.getInstance();
            instance = new RefreshControllerFor65(leakSensorController);
        }
        return instance;
    }

    @SuppressWarnings("ObjectEquality")
    public void getAndSaveAllNodes(final ResponseCallback<NodeEntity> callback) {
        getAllNodes(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(final NodeEntity nodeEntity) {
                if (nodeEntity == null) {
                    // This calls the anonymous callback's own onFailure, so the caller's callback
                    // gets code "NODE_ENTITY_NULL" with a null message.
                    onFailure("NODE_ENTITY_NULL", null);
                    return;
                }
                uk.co.lantenex.hive.v6sdk.controllerinterfaces.HubController hubController =
                        uk.co.lantenex.hive.v6sdk.controllerinterfaces.HubController.getInstance();
                NodeEntity.Node hub = hubController.getHub(nodeEntity);

                // Checked before any update, so a stale hub leaves every model as it was, and the
                // caller sees only the failure.
                if (NodeStatusChecker.isHubPresentButNotSeenRecently(nodeEntity, hub)) {
                    if (callback != null) {
                        callback.onFailure("HUB_PRESENT_BUT_NOT_SEEN_RECENTLY", null);
                    }
                    return;
                }

                // With no hub, only the heating/cooling group is skipped; the camera and leak
                // sensor updates below still run.
                if (hub != null) {
                    updateModels(nodeEntity);
                }

                HiveCamController.getInstance().updateModel(nodeEntity);
                mLeakSensorController.updateModel(nodeEntity);
                if (callback != null) {
                    callback.onSuccess(nodeEntity);
                }
            }

            @Override
            public void onFailure(final String errorCode, final String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * The caller's callback gets the raw response without any model updates; use
     * getAndSaveAllNodes to refresh models.
     */
    public void getAllNodes(final ResponseCallback<NodeEntity> callback) {
        NodeControllerV6_5.getInstance().getNodes(callback);
    }

    public void getAllContacts(final ResponseCallback<ContactEntity> callback) {
        ContactsController.getInstance().getContacts(callback);
    }

    public void getUserProfiles(final ResponseCallback<UserEntity> callback) {
        UserController.getInstance().getUsers(callback);
    }

    public void getRules(final ResponseCallback<RuleEntity> callback) {
        RulesController.getInstance().getRules(callback);
    }

    /**
     * A new HeatingCoolController is built on each refresh and wired to the singleton models and
     * node controller.
     */
    private void updateModels(final NodeEntity nodeEntity) {
        HeatingCoolController heatingCoolController = new HeatingCoolController(HeatingCoolModel.getInstance(),
                NaBoostModel.getInstance(), HeatCoolModelCacheUpdater.getInstance(), NodeControllerV6_5.getInstance());
        // When no heating/cooling node exists, the HeatingCool, NaBoost and Fan models are cleared
        // so that data from an earlier refresh does not remain.
        if (FeatureValues.hasHeatingCoolNode(nodeEntity, heatingCoolController)) {
            heatingCoolController.updateModel(nodeEntity);
            HumidityController.getInstance().updateModel(nodeEntity);
            FanController.getInstance().updateModel(nodeEntity);
        } else {
            HeatingCoolModel.getInstance().clearAndResetData();
            NaBoostModel.getInstance().clearAndResetData();
            FanModel.getInstance().clearAndResetData();
        }
    }
}
