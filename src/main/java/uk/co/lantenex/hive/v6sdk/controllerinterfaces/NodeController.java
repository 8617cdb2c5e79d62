package uk.co.lantenex.hive.v6sdk.controllerinterfaces;

import com.google.gson.Gson;

import uk.co.lantenex.hive.v6sdk.network.RequestDispatcher;
import uk.co.lantenex.hive.v6sdk.network.ApiResponse;
import uk.co.lantenex.hive.v6sdk.network.RequestBuilder;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.LogUtils;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

public class NodeController {
    private static final String TAG = "NodeController";
    private final ServerPreferences mServerPrefs = new ServerPreferences();

    private static NodeController instance;

    private NodeController() {
        // This default constructor is intentionally empty. Nothing special is needed here.
    }

    /**
     * Created lazily on the first call, without synchronization.
     */
    public static NodeController getInstance() {
        if (instance == null) {
            instance = new NodeController();
        }
        return instance;
    }

    /**
     * The purpose of this function is to get all of the nodes associated with a hive. Nodes can be
     * Hubs, Thermostats, and many more.
     *
     * @param callback Which will be called onSuccess and onFailure
     */
    public void getNodes(ResponseCallback<NodeEntity> callback) {
        // Fetches every node in one request with no type filter, unlike the HUB queries in
        // HubController.
        RequestBuilder requestBuilder = new RequestBuilder()
                .get()
                .url(mServerPrefs.getBaseUrl() + "nodes/")
                .callback(callback);

        RequestDispatcher.getInstance().dispatch(requestBuilder.build());
    }

    /**
     * Call this to alter a node. If the callback onSuccess is called the node will have been changed.
     *
     * @param callback      Request will be called if success or failure.
     * @param nodeEntity    NodeEntity
     * @param nodeIdentifer id of the node
     */
    public void updateNode(ResponseCallback<NodeEntity> callback, NodeEntity nodeEntity, String nodeIdentifer) {
        // The whole request body is serialized and logged at debug level before sending.
        LogUtils.debug(TAG, "" + new Gson().toJson(nodeEntity));

        // The path uses nodeIdentifer, which callers pass separately from the entity, so the two
        // must refer to the same node.
        RequestBuilder requestBuilder = new RequestBuilder()
                .put()
                .url(mServerPrefs.getBaseUrl() + "nodes/" + nodeIdentifer)
                .body(nodeEntity)
                .callback(callback);

        RequestDispatcher.getInstance().dispatch(requestBuilder.build());
    }

    /**
     * Creates a node in Hive; the callback receives the NodeEntity that describes this node.
     *
     * @param secureCallback Which will be completed on success and on failure
     * @param node           NodeEntity
     */
    public void createNode(ResponseCallback<NodeEntity> secureCallback, NodeEntity node) {
        LogUtils.debug(TAG, "" + new Gson().toJson(node));

        // POSTs to the node collection URL. The new node's description arrives in the callback
        // rather than being taken from the input.
        RequestBuilder requestBuilder = new RequestBuilder()
                .post()
                .url(mServerPrefs.getBaseUrl() + "nodes/")
                .body(node)
                .callback(secureCallback);

        RequestDispatcher.getInstance().dispatch(requestBuilder.build());
    }

    /**
     * Deletes a node.
     *
     * @param nodeId   The nodeId of the node to delete
     * @param callback Callback which is called on success and on failure
     */
    public void deleteNode(String nodeId, ResponseCallback<ApiResponse> callback) {
        // Replies as an ApiResponse rather than a NodeEntity, unlike deleteHub on the same path.
        RequestBuilder requestBuilder = new RequestBuilder()
                .delete()
                .url(mServerPrefs.getBaseUrl() + "nodes/" + nodeId)
                .callback(callback);

        RequestDispatcher.getInstance().dispatch(requestBuilder.build());
    }
}
