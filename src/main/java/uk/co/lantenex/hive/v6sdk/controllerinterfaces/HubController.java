package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import model.HubModel;
import model.V6Model;

import uk.co.lantenex.hive.v6sdk.hub.types.HubType;
import uk.co.lantenex.hive.v6sdk.network.RequestDispatcher;
import uk.co.lantenex.hive.v6sdk.network.ApiResponse;
import uk.co.lantenex.hive.v6sdk.network.RequestBuilder;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.AddHubToUserObject;
import uk.co.lantenex.hive.v6sdk.objects.HubPairingUnPairingModeObject;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

public class HubController implements ControllerInterface {

    public static final String POWER_SUPPLY_REBOOT = "REBOOT";
    /**
     * Created lazily on the first getInstance call, without synchronization.
     */
    private static HubController instance;
    private final ServerPreferences mServerPrefs = new ServerPreferences();
    /**
     * Captured once when the controller is built, so updateModel always writes to this HubModel
     * instance.
     */
    private final HubModel mHubModel = HubModel.getInstance();

    private HubController() {
        // This default constructor is intentionally empty. Nothing special is needed here.
    }

    public static HubController getInstance() {
        if (instance == null) {
            instance = new HubController();
        }
        return instance;
    }

    /**
     * Retrieves an unpaired hub from HIVE.
     *
     * @param hubMac   The identifier of the hub.
     * @param callback callback.
     */
    public void getUnpairedHub(final String hubMac,
                               final ResponseCallback<NodeEntity> callback) {
        RequestBuilder rb = new RequestBuilder()
                .get()
                .url(mServerPrefs.getBaseUrl() + "nodes/" + "?type=HUB&identifier=" + hubMac + "&scope=new")
                .callback(callback);

        RequestDispatcher.getInstance().dispatch(rb.build());
    }

    /**
     * Gets a list of all the Hubs that have been paired already to the Hive account.
     *
     * @param callback Callback
     */
    public void getPairedHubs(ResponseCallback<NodeEntity> callback) {
        RequestBuilder requestBuilder = new RequestBuilder()
                .get()
                .url(mServerPrefs.getBaseUrl() + "nodes/?type=HUB")
                .callback(callback);

        RequestDispatcher.getInstance().dispatch(requestBuilder.build());
    }
    /**
     * Gets a paired hub
     *
     * @param hubId    hubId
     * @param callback Callback which will be called onSuccess and onFailure
     */
    public void getPairedHub(String hubId, ResponseCallback<NodeEntity> callback) {
        RequestBuilder rb = new RequestBuilder()
                .get()
                .url(mServerPrefs.getBaseUrl() + "nodes/?type=HUB&identifier=" + hubId)
                .callback(callback);

        RequestDispatcher.getInstance().dispatch(rb.build());
    }

    /**
     * Attach a hub to a user's account.
     *
     * @param userId   userId
     * @param nodeId   nodeId
     * @param callback Callback which will be called onSuccess and onFailure
     */
    public void attachHubToUser(String userId, String nodeId, ResponseCallback<ApiResponse> callback) {
        // This links a single node. The body carries only the node ID, and the user ID goes in the
        // path.
        uk.co.lantenex.hive.v6sdk.objects.AddHubToUserObject.Nodes[] nodes = {new uk.co.lantenex.hive.v6sdk.objects.AddHubToUserObject.Nodes(nodeId)};
        AddHubToUserObject object = new AddHubToUserObject(nodes);

        RequestBuilder requestBuilder = new RequestBuilder()
                .post()
                .url(mServerPrefs.getBaseUrl() + "users/" + userId + "/links/nodes")
                .body(object)
                .callback(callback);
        RequestDispatcher.getInstance().dispatch(requestBuilder.build());
    }

    /**
     * Returns the model of the hub {@link uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node} from the {@link NodeEntity}.
     */
    public String getHubModel() {
        return getHubModel(V6Model.getInstance().getNodeEntity());
    }

    /**
     * Returns the model of the hub {@link uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node} from the specified
     * {@link NodeEntity}.
     */
    public String getHubModel(NodeEntity nodeEntity) {
        return getHubModel(getHub(nodeEntity));
    }

    /**
     * Returns the hub model (its hardware version) for the specified {@link uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node}.
     *
     * @param node the Hub node to retrieve the model for
     */
    public String getHubModel(NodeEntity.Node node) {
        // The cast is unchecked, so a non-String hardware version throws ClassCastException.
        Object model = NodeUtils.getAttribute(node, CommonParams.hardwareVersion.name());
        return (String) model;
    }

    /**
     * Puts the hub into pairing mode by setting it to "DISCOVERING".
     *
     * @param nodeId   id of the hub
     * @param callback Listener to be called for success or failure.
     */
    public void enterHubIntoPairingMode(String nodeId, ResponseCallback<ApiResponse> callback) {
        // DISCOVERING and UP are the two states sent to enter and to leave pairing.
        HubPairingUnPairingModeObject.Nodes[] nodes = {new HubPairingUnPairingModeObject.Nodes("DISCOVERING")};
        HubPairingUnPairingModeObject hub = new HubPairingUnPairingModeObject(nodes);

        RequestBuilder requestBuilder = new RequestBuilder()
                .put()
                .url(mServerPrefs.getBaseUrl() + "nodes/" + nodeId)
                .body(hub)
                .callback(callback);

        RequestDispatcher.getInstance().dispatch(requestBuilder.build());
    }

    /**
     * Takes the hub out of pairing mode. This will put the hub back into the "UP" state
     * and ready for normal operations.
     *
     * @param nodeId   id of the hub
     * @param callback Listener to be called for success or failure.
     */
    public void exitHubFromPairingMode(String nodeId, ResponseCallback<ApiResponse> callback) {
        HubPairingUnPairingModeObject.Nodes[] nodes = {new HubPairingUnPairingModeObject.Nodes("UP")};
        HubPairingUnPairingModeObject hub = new HubPairingUnPairingModeObject(nodes);

        RequestBuilder requestBuilder = new RequestBuilder()
                .put()
                .url(mServerPrefs.getBaseUrl() + "nodes/" + nodeId)
                .body(hub)
                .callback(callback);

        RequestDispatcher.getInstance().dispatch(requestBuilder.build());
    }

    /**
     * Deletes the hub node.
     *
     * @param nodeId   id of the node we want to delete
     * @param callback Listener to be called of success or failure.
     */
    public void deleteHub(String nodeId, ResponseCallback<NodeEntity> callback) {
        RequestBuilder requestBuilder = new RequestBuilder()
                .delete()
                .url(mServerPrefs.getBaseUrl() + "nodes/" + nodeId)
                .callback(callback);

        RequestDispatcher.getInstance().dispatch(requestBuilder.build());
    }

    /**
     * Returns the hub {@link uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node} for the hive. Method returns the first
     * found hub associated with this hive and will sort the array based on created date. The oldest
     * created hub will be returned.
     */

    public NodeEntity.Node getHub() {
        return getHub(V6Model.getInstance().getNodeEntity());
    }

    /**
     * Returns the hub {@link uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node} for the hive. Method returns the first found
     * hub associated with this hive and will sort the array based on created date. The oldest created
     * hub will be returned.
     */
    public NodeEntity.Node getHub(NodeEntity nodeEntity) {
        // A null entity falls back to the type lookup in NodeUtils instead of failing.
        if (null == nodeEntity) {
            return NodeUtils.getNodeByType(NodeTypes.HUB_NODE_TYPE.getNodeTypeValue());
        }
        // Only self-parented HUB nodes count. Sorting by creation time ascending makes the oldest
        // win when there are several. If none qualify, the type lookup below is used.
        Optional<NodeEntity.Node> hubOptional = Stream.of(nodeEntity.getNodes()).filter(
                o -> isParentHub(o)).sortBy(NodeEntity.Node::getCreatedOn).findFirst();
        if (hubOptional.isPresent()) {
            return hubOptional.get();
        }
        return NodeUtils.getNodeByType(NodeTypes.HUB_NODE_TYPE.getNodeTypeValue());
    }

    /**
     * Returns true if the specified {@link uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node} is a parent hub. Parent hubs
     * have the same parentId as their Id and are of "HUB" type.
     *
     * @param node the {@link uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node}
     * @return {@code true} if the specified {@link uk.co.lantenex.hive.v6sdk.objects.NodeEntity.Node} is a parent hub
     */
    private boolean isParentHub(NodeEntity.Node node) {
        // The node ID must not be null, since equals is called on it.
        boolean isParent = node.getId().equals(node.getParentNodeId());
        return NodeTypes.HUB_NODE_TYPE.getNodeTypeValue().equals(node.getNodeType()) && isParent;
    }

    /**
     * Tells the hub to reboot.
     *
     * @param updateNodeCallback the callback to be invoked
     */
    public void rebootHub(ResponseCallback<NodeEntity> updateNodeCallback) {
        // The hub is resolved twice from the current model entity. If none is found, getId()
        // throws NullPointerException.
        NodeEntity nodeEntity = NodeUtils.createNodeEntity(getHub(),
                HubController.Params.powerSupply.name(), POWER_SUPPLY_REBOOT, false);
        NodeController.getInstance().updateNode(updateNodeCallback, nodeEntity, getHub().getId());
    }

    /**
     * Returns true if the hub model is compatible with PMZ (NANO2 or SENSE).
     *
     * @return {@code true} if the home is compatible with PMZ.
     */
    public boolean isHubPMZCompatible(NodeEntity nodeEntity) {
        // This uses findNodeByType rather than getHub, so the hub checked here need not be the
        // oldest parent hub. Only NANO2 and SENSE return true; NANO1, any other model and a
        // missing hub return false.
        NodeEntity.Node hub = NodeUtils.findNodeByType(nodeEntity, NodeTypes.HUB_NODE_TYPE.getNodeTypeValue());
        if (hub == null) {
            return false;
        } else if (HubType.NANO1.name().equals(getHubModel(hub))) {
            return false;
        } else if (HubType.NANO2.name().equals(getHubModel(hub))) {
            return true;
        } else if (HubType.SENSE.name().equals(getHubModel(hub))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *
     * @return The software version number on the hub or null if the field couldn't be found or parsed correctly.
     */
    public Integer getHubSoftwareVersionNumber() {
        return getHubSoftwareVersionNumber(V6Model.getInstance().getNodeEntity());
    }

    /**
     *
     * @return The software sub version number on the hub or -1 if the field couldn't be found or parsed correctly.
     */
    public Integer getHubSubSoftwareVersionNumber() {
        return getHubSubSoftwareVersionNumber(V6Model.getInstance().getNodeEntity());
    }

    /**
     * Helper function. Given an entity, will try to get the Hub node, and then it will take from the string the relevant portion of the software version for this field.
     *
     * @param entity Entity
     * @return The software version number on the hub or null if the field couldn't be found or parsed correctly.
     */
    public Integer getHubSoftwareVersionNumber(NodeEntity entity) {
        NodeEntity.Node node = getHub(entity);
        Object softwareVersionObj =  NodeUtils.getAttribute(node, CommonParams.softwareVersion.name());
        Integer returnValue = null;
        // A missing or non-String version gives null. Characters 6 to 9 are parsed, so "0123" in
        // that position yields 123. A shorter string or non-digits there also give null.
        if (softwareVersionObj instanceof String) {
            String softwareVersion = (String) softwareVersionObj;
            try {
                softwareVersion = softwareVersion.substring(6, 10);
                returnValue = Integer.parseInt(softwareVersion);
            }
            catch (IndexOutOfBoundsException | NumberFormatException e) {
                returnValue = null;
            }
        }

        return returnValue;
    }

    /**
     * Helper function. Given an entity, will try to get the Hub node, and then it will take from the string the relevant portion of the software version for this field.
     *
     * @return The software sub version number on the hub or -1 if the field couldn't be found or parsed correctly.
     */
    public int getHubSubSoftwareVersionNumber(NodeEntity entity) {
        NodeEntity.Node node = getHub(entity);
        Object softwareVersionObj =  NodeUtils.getAttribute(node, CommonParams.softwareVersion.name());
        // Returns -1 rather than null, unlike getHubSoftwareVersionNumber.
        if (softwareVersionObj instanceof String) {
            String softwareVersion = (String) softwareVersionObj;
            return parseHubSubSoftwareVersionNumber(softwareVersion);
        }

        return -1;
    }

    /**
     * Helper function. It will take from the string the relevant portion of the software version for the sub version field.
     *
     * @param softwareVersion Software version field in model
     * @return The software sub version number on the hub or -1 if the field couldn't be found or parsed correctly.
     */
    public int parseHubSubSoftwareVersionNumber(String softwareVersion) {
        int returnValue = -1;
        try {
            // Callers must pass a non-null string. Characters 11 and 12 hold the sub version: "7."
            // becomes 7 and "12" becomes 12. A string under 13 characters or non-numeric text
            // gives -1.
            softwareVersion = softwareVersion.substring(11, 13);
            //If the sub version is a single digit the substring ends with a ".",
            //remove this and ensure an int will be provided below
            if (softwareVersion.endsWith("."))
            {
                softwareVersion = softwareVersion.substring(0, 1);
            }
            returnValue = Integer.parseInt(softwareVersion);
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            returnValue = -1;
        }

        return returnValue;
    }

    /**
     * Retrieves all hub capability names for the current hub
     *
     * @return List<String> list of capability names on the hub, empty if there are none
     */
    public List<String> getHubCapabilityNames() {
        Object capabillitiesObj = NodeUtils.getAttribute(getHub(V6Model.getInstance().getNodeEntity()),
                CommonParams.capabilities.name());
        if (capabillitiesObj instanceof Collection) {
            // The elements are not type-checked. The result is a fresh copy, so callers may change
            // it without touching the node data.
            Collection<String> capabilities = (Collection<String>) capabillitiesObj;
            return new ArrayList<String>(capabilities);
        }
        return new ArrayList<String>();
    }

    @Override
    public void updateModel(NodeEntity result) {
        NodeEntity.Node hub = getHub(result);

        // Throwing here leaves the saved hub ID and model unchanged when a response has no hub.
        if (hub == null) {
            throw new IllegalArgumentException("Unable to update Hub model. NodeEntity did not" +
                    " contain a Hub node!");
        }

        mHubModel.setHubID(hub.getId());
        // getHubModel(result) resolves the hub through getHub(result) again, so the model comes
        // from the same node as the ID.
        mHubModel.setModel(getHubModel(result));
        mHubModel.save();
    }

    /**
     * The parameters available for modifying such objects
     *
     */
    public enum Params {
        /**
         * The constant's name is sent as the attribute key, so renaming it changes the field sent
         * to the server.
         */
        powerSupply
    }

    public boolean isNano1() {
        // This reads the current model entity on every call, not the model stored in HubModel.
        return HubType.NANO1.name().equals(getHubModel());
    }
}
