/*
 * Implements device-feature operations shared by the V6 backend: reading and editing user and
 * contact data held in singleton models, hub attachment and pairing, config loading and
 * geolocation refresh. Network calls are asynchronous: each passes a ResponseCallback whose
 * onSuccess or onFailure fills a response event (setIsOK, status code and body) and posts it on
 * EventBus, so callers learn results by subscribing rather than from return values.
 * attachHubToUser stores the hub id in HubModel, and the two pairing-mode methods later read it
 * from there. Sensor and camera queries are handed to BinarySensorsDeviceFeatures and
 * HiveCamFeatures.
 */
package uk.co.lantenex.hive.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import model.HubModel;
import model.V6Model;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.api.beekeeper.Beekeeper;
import uk.co.lantenex.hive.session.UserSessionManager;
import uk.co.lantenex.hive.camera.HiveCamFeatures;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.NodeUpdateEvent;
import uk.co.lantenex.hive.eventbus.app.StatusMessageEvent;
import uk.co.lantenex.hive.eventbus.app.TemperatureEvents;
import uk.co.lantenex.hive.eventbus.events.LeakEvents;
import uk.co.lantenex.hive.utils.ContextualTipManager;
import uk.co.lantenex.hive.utils.contacts.ContactItem;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.ContactsController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.GenericController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HubController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RulesController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.SyntheticControlSchedulerController;
import uk.co.lantenex.hive.v6sdk.network.ApiResponse;
import uk.co.lantenex.hive.v6sdk.network.RequestDispatcher;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.ContactEntity;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

public abstract class V6BaseDeviceFeatures extends DeviceFeatureInterface {

    private static final String TAG = V6BaseDeviceFeatures.class.getName();

    /**
     * Collaborators are captured once per instance from their getInstance accessors; the protected
     * ones are used by subclasses for contact, hub, status and credential work.
     */
    private final BinarySensorsDeviceFeatures mBinaryDeviceFeatures = new BinarySensorsDeviceFeatures();
    private final HiveCamFeatures mHiveCamFeatures = HiveCamFeatures.getInstance();
    protected final V6Model mV6Model = V6Model.getInstance();
    protected final ContactsController mContactsController = ContactsController.getInstance();
    private final GenericController mGenericController = GenericController.getInstance();
    protected final HiveAppStatusModel mHiveAppStatusModel = HiveAppStatusModel.getInstance();
    private final ContextualTipManager mAppUtils = ContextualTipManager.getInstance();
    protected final HubController mHubController = HubController.getInstance();
    private final HubModel mHubModel = HubModel.getInstance();
    private final RequestDispatcher mDefaultRestControllerWrapper = RequestDispatcher.getInstance();
    private final SyntheticControlSchedulerController mSyntheticControlSchedulerController = SyntheticControlSchedulerController.getInstance();
    private final Beekeeper mBeekeeper = Beekeeper.getInstance();
    private final RulesController mRulesController = RulesController.getInstance();

    protected final UserSessionManager mCredentialsManager = UserSessionManager.getInstance();

    public void showSaving() {
        EventBus.post(new StatusMessageEvent(R.string.saving));
    }

    @Override
    public void getTargetTemperatureGeolocation() {
        EventBus.register(this);
        refresh(false);
    }

    @Override
    public boolean isWarningAlertsOn() {
        // Only the first user is consulted; an empty user list makes get(0) throw.
        List<UserEntity.User> users = mV6Model.getUserEntity().getUsers();
        UserEntity.User user = users.get(0);
        UserEntity.SystemAlerts systemAlerts = user.getAlertSettings();
        // Missing alert settings are treated as every alert off, so the method then returns false.
        if (systemAlerts == null) {
            systemAlerts = new UserEntity.SystemAlerts(false, false, false, false, false);
        }
        return systemAlerts.isWarningsEmail();
    }

    @Override
    public List<ContactItem> getContacts() {
        // Builds a new list on each call, copying id, name and mobile into ContactItem objects, so
        // changes to the returned list do not reach the model; an empty contact list gives an
        // empty result.
        ArrayList<ContactItem> contacts = new ArrayList<>();
        for (ContactEntity.Contact contact : mV6Model.getContactEntity().getContacts()) {
            contacts.add(new ContactItem(contact.getId(), contact.getName(), contact.getMobile()));
        }
        return contacts;
    }

    /**
     * The three model-edit methods change contacts through ContactsController and then save
     * V6Model so the change persists; none of them makes a network request.
     */
    @Override
    public void deleteContactFromModel(String id) {
        mContactsController.deleteContactFromModel(id);
        mV6Model.save();
    }

    @Override
    public void addContactInModel(String name, String number, String id) {
        // Parameters arrive as name, number, id, but the controller takes the id first.
        mContactsController.addContactInModel(id, name, number);
        mV6Model.save();
    }

    @Override
    public void editContactInModel(String id, String name, String number) {
        mContactsController.updateContactInModel(id, name, number);
        mV6Model.save();
    }

    @Override
    public void getConfigJSON() {
        mGenericController.getFile("https://config.example/app_config.json", new ResponseCallback<Config>(Config.class) {

            final EventGenericConfigJSONReceived responseEvent = new EventGenericConfigJSONReceived();

            @Override
            public void onSuccess(Config responseObj) {
                mHiveAppStatusModel.setConfig(responseObj);
                EventBus.post(responseEvent);
            }

            @Override
            public void onFailure(String statusCode, String responseMsg) {
                mAppUtils.log();
                EventBus.post(responseEvent);
            }
        });
    }

    @Override
    public void attachHubToUser(final String provisionedUserId) {
        final EventGenericHubAttachedToUser responseEvent = new EventGenericHubAttachedToUser();
        // Two-step chain: look up the unpaired hub for the provisioned user, then attach it to the
        // first user in the model. The single responseEvent is posted by whichever step ends the
        // chain.
        mHubController.getUnpairedHub(provisionedUserId, new ResponseCallback<NodeEntity>(NodeEntity.class) {

            @Override
            public void onSuccess(NodeEntity unpairedHub) {
                // When the stored user entity is invalid, a UserEntityInvalidEvent is posted
                // instead and responseEvent is never sent.
                if (!mV6Model.isUserEntityValid()) {
                    EventBus.post(new LeakEvents.UserEntityInvalidEvent());
                } else {
                    List<UserEntity.User> users = mV6Model.getUserEntity().getUsers();
                    UserEntity.User user = users.get(0);
                    String userId = user.getId();
                    // A null or empty node list means there is no hub to attach. It is reported as
                    // a failure without a status code or body.
                    if(unpairedHub.getNodes() == null || unpairedHub.getNodes().size() == 0) {
                        responseEvent.setIsOK(false);
                        EventBus.post(responseEvent);
                        return;
                    }

                    // Only the first unpaired node is used. Its id is stored in HubModel before
                    // the attach request, so it stays set even if attaching fails, and the
                    // pairing-mode methods read it from there.
                    NodeEntity.Node unPaired = unpairedHub.getNodes().get(0);
                    String hubSUID = unPaired.getId();
                    mHubModel.setHubID(hubSUID);
                    mHubController.attachHubToUser(userId, hubSUID, new ResponseCallback<ApiResponse>(ApiResponse.class) {
                        @Override
                        public void onSuccess(ApiResponse responseObj) {
                            EventBus.post(responseEvent);
                        }

                        @Override
                        public void onFailure(String statusCode, String responseMsg) {
                            responseEvent.setIsOK(false);
                            responseEvent.setStatusCodeAndBody(new String[]{statusCode, responseMsg});
                            EventBus.post(responseEvent);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String statusCode, String responseMsg) {
                responseEvent.setIsOK(false);
                responseEvent.setStatusCodeAndBody(new String[]{statusCode, responseMsg});
                EventBus.post(responseEvent);
            }
        });
    }

    @Override
    public void putHubIntoPairingMode() {
        // Depends on HubModel already holding the hub id, as set by attachHubToUser.
        mHubController.enterHubIntoPairingMode(mHubModel.getHubID(), new ResponseCallback<ApiResponse>(ApiResponse.class) {

            final EventGenericHubEnteredPairing responseEvent = new EventGenericHubEnteredPairing();

            @Override
            public void onSuccess(ApiResponse responseObj) {
                EventBus.post(responseEvent);
            }

            @Override
            public void onFailure(String statusCode, String responseMsg) {
                responseEvent.setIsOK(false);
                responseEvent.setStatusCodeAndBody(new String[]{statusCode, responseMsg});
                EventBus.post(responseEvent);
            }
        });
    }

    @Override
    public void removeHubFromPairingMode() {
        // Unlike entering pairing mode, success here posts nothing; EventGenericHubExitedPairing
        // is sent only on failure.
        mHubController.exitHubFromPairingMode(mHubModel.getHubID(), new ResponseCallback<ApiResponse>(ApiResponse.class) {

            final EventGenericHubExitedPairing responseEvent = new EventGenericHubExitedPairing();

            @Override
            public void onSuccess(ApiResponse responseObj) {
                //Do nothing here after successful exit
            }

            @Override
            public void onFailure(String statusCode, String responseMsg) {
                responseEvent.setIsOK(false);
                responseEvent.setStatusCodeAndBody(new String[]{statusCode, responseMsg});
                EventBus.post(responseEvent);
            }
        });
    }

    @Override
    public boolean isNameAlreadyInUse(final String name, final String cleansedName) {
        // Rebuilds the contact list and returns on the first case-insensitive name match, e.g.
        // "anna" matches a stored "Anna". An empty list gives false, and a contact with a null
        // name would throw.
        List<ContactItem> contacts = getContacts();
        for (ContactItem contact : contacts) {
            if (contact.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isNumberAlreadyInUse(final String number, final String cleansedNumber) {
        List<ContactItem> contacts = getContacts();
        for (ContactItem contact : contacts) {
            // Compares the number as typed, ignoring case, so "+44 7" and "+447" count as
            // different because spacing is not normalised here.
            if(contact.getMobile().equalsIgnoreCase(number)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearSession() {
        // Only the RequestDispatcher is cleared; model and credential data are not touched by this
        // call.
        mDefaultRestControllerWrapper.clear();
    }

    public void onEvent(NodeUpdateEvent e) {
        // Unregisters first so that later node updates do not post again, then announces success.
        EventBus.unregister(this);
        EventBus.post(new EventGenericTargetTemperatureGeolocation());
    }

    public void onEvent(TemperatureEvents.GeolocationFailedEvent failedEvent) {
        // Failure path of the same request: unregisters the same way, with the result event marked
        // not OK.
        EventBus.unregister(this);
        EventGenericTargetTemperatureGeolocation response = new EventGenericTargetTemperatureGeolocation();
        response.setIsOK(false);
        EventBus.post(response);
    }

    private ArrayList<ConnectedBoiler> convertNodesToConnectedBoilers(List<NodeEntity.Node> nodes) {
        // Null entries are skipped, so the list can be shorter than its pre-sized capacity; e.g.
        // three nodes with one null give two boilers.
        ArrayList<ConnectedBoiler> boilers = new ArrayList<>(nodes.size());
        for (NodeEntity.Node nodeEntity : nodes) {
            if (nodeEntity != null) {
                boilers.add(new ConnectedBoiler(nodeEntity.getId(), nodeEntity.getName()));
            }
        }
        return boilers;
    }

    private String getNotificationsZoneId() {
        // Prefers the zone id held in HiveAppStatusModel and falls back to the heating features'
        // zone id only when that is null; an empty string is kept as it is.
        String zoneId = mHiveAppStatusModel.getNotificationsZoneId();
        if (zoneId == null) {
            zoneId = DeviceFeatures.getHeatingFeatures().getZoneId();
        }
        return zoneId;
    }

    @Override
    public ArrayList<MotionSensor> findMotionSensors() {
        // Sensor lookups are passed straight to BinarySensorsDeviceFeatures; the event query
        // methods below return nothing here.
        return mBinaryDeviceFeatures.findMotionSensors();
    }

    @Override
    public ArrayList<ContactSensor> findContactSensors() {
        return mBinaryDeviceFeatures.findContactSensors();
    }

    @Override
    public void getMotionSensorEvents(String sensorId, Date date, String timeOffset) {
        mBinaryDeviceFeatures.getMotionSensorEvents(sensorId, date, timeOffset);
    }

    @Override
    public void getCameraSettings(String cameraId) { mHiveCamFeatures.loadCameraSettings(cameraId);}

    @Override
    public void getContactSensorEvents(String sensorId, Date date, String timeOffset) {
        mBinaryDeviceFeatures.getContactSensorEvents(sensorId, date, timeOffset);
    }

    /**
     * String constants made available to subclasses.
     */
    protected static final String TOO_HOT = "TooHot";
    protected static final String TOO_COLD = "TooCold";
}
