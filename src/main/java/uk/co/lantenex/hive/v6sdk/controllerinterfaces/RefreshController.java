/*
 * Fetches nodes, contacts, users with weather, and rules through their controllers. Each result is
 * stored on the shared V6Model and then passed to the caller's callback, which may be null. For
 * nodes, the hub model is updated first, then the node tree is stored, then the heating and plug
 * models are rebuilt from it; without a hub only leak sensor and camera nodes are kept. Loading
 * users chains a weather lookup by the first user's postcode, and a failed weather lookup still
 * reports success.
 */
package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import model.HubModel;
import model.V6Model;

import uk.co.lantenex.hive.v65sdk.devices.leaksensor.LeakSensorController;
import uk.co.lantenex.hive.v65sdk.controllers.HiveCamController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.ContactEntity;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;
import uk.co.lantenex.hive.v6sdk.objects.WeatherEntity;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;
import uk.co.lantenex.hive.v6sdk.util.NodeStatusChecker;

/**
 * The type Refresh controller, used to update the app model.
 */
public class RefreshController {


    private static final String TAG = "RefreshController";
    /**
     * Created in the static block at class load.
     */
    private static RefreshController instance;

    static {
        instance = new RefreshController();
    }

    private RefreshController() {
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static RefreshController getInstance() {
        return instance;
    }

    /**
     * Gets and save all the V6 model nodes, response callback is receiving when finishing this
     * execution.
     *
     * @param nodeEntityResponseCallback NodeEntity nodeEntityRespobse call back object which is receiving callback when
     *                                   operation success or failed
     */
    public void getAndSaveAllNodes(ResponseCallback<NodeEntity> nodeEntityResponseCallback) {
        NodeController.getInstance().getNodes(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity nodeEntityResponse) {
                // A null response is routed through this callback's own onFailure, so the caller
                // sees NODE_ENTITY_NULL.
                if (nodeEntityResponse == null) {
                    AnalyticsLogger.log(TAG, "NodeEntity is null");
                    onFailure("NODE_ENTITY_NULL", null);
                    return;

                }
                NodeEntity.Node hubNode = HubController.getInstance().getHub(nodeEntityResponse);
                // A stale hub is reported as a failure, but processing continues. The caller can
                // therefore get onFailure and then onSuccess from the same fetch.
                if (NodeStatusChecker.isHubPresentButNotSeenRecently(nodeEntityResponse, hubNode)) {
                    if (nodeEntityResponseCallback != null) {
                        nodeEntityResponseCallback.onFailure("HUB_PRESENT_BUT_NOT_SEEN_RECENTLY", null);
                    }
                }
                if (hubNode != null) {
                    String newHubId = hubNode.getId();
                    String oldHubId = HubModel.getInstance().getHubID();

                    // A changed hub id is only logged; nothing else in this method branches on it.
                    if (oldHubId != null && !newHubId.equals(oldHubId)) {
                        // hub ID has changed, hub was reboot or factory reset
                        AnalyticsLogger.log(TAG, "The hub id has changed. The hub was reboot or factory reset.");
                    }
                    // update the hub model first
                    HubController.getInstance().updateModel(nodeEntityResponse);

                    //rebuild the valid zone list
                    NodeEntity filteredNodeResponse = NodeStatusChecker.filterValidNodes(nodeEntityResponse);

                    // PMZController reads the hub id from HubModel for its heating node fallback
                    // and its online check, so the hub model update above has to come before
                    // updateModels. The filtered tree is stored before the models are rebuilt and
                    // before the caller is told.
                    V6Model.getInstance().setNodeEntity(filteredNodeResponse);
                    updateModels(filteredNodeResponse);

                    if (nodeEntityResponseCallback != null) {
                        nodeEntityResponseCallback.onSuccess(filteredNodeResponse);
                    }
                } else {
                    // Without a hub, the stored tree keeps only leak sensor and camera nodes, and
                    // the models are rebuilt from that reduced tree.
                    NodeEntity nodeEntity = new NodeEntity();
                    List<NodeEntity.Node> nodeEntitys = new ArrayList<>();
                    nodeEntitys.addAll(LeakSensorController.getInstance().findLeakSensorNodes(nodeEntityResponse));
                    nodeEntitys.addAll(HiveCamController.getInstance().findCameraNodes(nodeEntityResponse));
                    nodeEntity.setNodes(nodeEntitys);
                    V6Model.getInstance().setNodeEntity(nodeEntity);
                    updateModels(nodeEntity);
                    if (nodeEntityResponseCallback != null) {
                        nodeEntityResponseCallback.onSuccess(nodeEntity);
                    }
                }

            }

            @Override
            public void onFailure(String failureMessage, String response) {
                if (nodeEntityResponseCallback != null) {
                    nodeEntityResponseCallback.onFailure(failureMessage, response);
                }
            }
        });

    }

    /** The heating, hot water, holiday, boost and plug models follow the nodes stored, as at the start. */
    private static void updateModels(NodeEntity nodeEntity) {
        // The heating-side models are rebuilt before the active plug model.
        PMZController.getInstance().updateModel(nodeEntity);
        ActivePlugController.getInstance().updateModel(nodeEntity);
    }

    /**
     * Gets all the V6 model nodes, response callback is receiving when finishing this execution.
     *
     * @param nodeEntityResponseCallback NodeEntity exception call back object which is receiving callback when
     *                                   operation success or failed
     */
    public void getAllNodes(ResponseCallback<NodeEntity> nodeEntityResponseCallback) {
        // Unlike getAndSaveAllNodes, this stores nothing and passes the unfiltered result straight
        // to the caller's callback.
        NodeController.getInstance().getNodes(nodeEntityResponseCallback);
    }

    /**
     * get all contacts
     */
    public void getAndSaveAllContact(ResponseCallback<ContactEntity> responseCallback) {
        ContactsController.getInstance().getContacts(new ResponseCallback<ContactEntity>(ContactEntity.class) {
            @Override
            public void onSuccess(ContactEntity response) {
                // The response is stored as received, null included, before the caller is
                // notified.
                V6Model.getInstance().setContactEntity(response);
                if (responseCallback != null) {
                    responseCallback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(String failureMessage, String response) {
                if (responseCallback != null) {
                    responseCallback.onFailure(failureMessage, response);
                }
            }
        });

    }

    /**
     * Get and save user profiles and weather.
     */
    public void getAndSaveUserProfilesAndWeather(ResponseCallback<UserEntity> weatherRespCallBack) {
        UserController.getInstance().getUsers(new ResponseCallback<UserEntity>(UserEntity.class) {
            @Override
            public void onSuccess(final UserEntity userResponse) {

                // If storing the user entity throws, the caller gets a 401 failure carrying the
                // exception message, and no weather is fetched.
                try {
                    V6Model.getInstance().setUserEntity(userResponse);
                } catch (Exception ex) {
                    if (weatherRespCallBack != null) {
                        weatherRespCallBack.onFailure("401", "Invalid user: " + ex.getMessage());
                    }
                    return;
                }
                if (V6Model.getInstance().isUserEntityValid()) {
                    // The postcode is taken from the first user in the response.
                    String postCode = userResponse.getUsers().get(0).getPostcode();
                    // An empty or null postcode clears the stored weather and still reports
                    // success with the user response.
                    if (TextUtils.isEmpty(postCode)) {
                        V6Model.getInstance().setWeatherEntity(null);
                        if (weatherRespCallBack != null) {
                            weatherRespCallBack.onSuccess(userResponse);
                        }
                        return;
                    }

                    //get the weather based on user postcode
                    WeatherController.getInstance().getWeather(WeatherController.SearchField.postcode, postCode, new ResponseCallback<WeatherEntity>(WeatherEntity.class) {
                        @Override
                        public void onSuccess(WeatherEntity response) {
                            V6Model.getInstance().setWeatherEntity(response);
                            if (weatherRespCallBack != null) {
                                weatherRespCallBack.onSuccess(userResponse);
                            }

                        }

                        @Override
                        public void onFailure(String failureMessage, String response) {
                            // A failed weather lookup clears the stored weather but still reports
                            // success with the user response.
                            V6Model.getInstance().setWeatherEntity(null);
                            //only mean did not get weather info
                            if (weatherRespCallBack != null) {
                                weatherRespCallBack.onSuccess(userResponse);
                            }
                        }
                    });


                } else {
                    // An invalid user entity gives a 401 failure with no response text.
                    if (weatherRespCallBack != null) {
                        weatherRespCallBack.onFailure("401", null);
                    }

                }
            }

            @Override
            public void onFailure(String failureMessage, String response) {
                if (weatherRespCallBack != null) {
                    weatherRespCallBack.onFailure(failureMessage, response);
                }
            }
        });

    }

    /**
     * Get and save rules.
     *
     * @param ruleRespCallBack the rule resp call back
     */
    public void getAndSaveRules(ResponseCallback<RuleEntity> ruleRespCallBack) {
        RulesController.getInstance().getRules(new ResponseCallback<RuleEntity>(RuleEntity.class) {
            @Override
            public void onSuccess(RuleEntity response) {
                // Rules are stored before the caller is notified; a failure leaves the stored
                // rules untouched.
                V6Model.getInstance().setRuleEntity(response);
                if (ruleRespCallBack != null) {
                    ruleRespCallBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(String failureMessage, String response) {
                if (ruleRespCallBack != null) {
                    ruleRespCallBack.onFailure(failureMessage, response);
                }
            }
        });
    }

}
