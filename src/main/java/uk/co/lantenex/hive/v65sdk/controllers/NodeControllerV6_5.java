/*
 * Wraps the node REST endpoints (list, get, update one or many, create, delete and queue status)
 * as asynchronous requests. Each method builds a request on the base API URL from
 * ServerPreferences, attaches the caller's callback, and sends it through the CallbackHttpClient
 * singleton rather than an injected client. Results come back only through the callback.
 */
package uk.co.lantenex.hive.v65sdk.controllers;

import javax.inject.Inject;
import com.google.gson.Gson;

import uk.co.lantenex.hive.v6sdk.network.ApiResponse;
import uk.co.lantenex.hive.v6sdk.network.CallbackHttpClient;
import uk.co.lantenex.hive.v6sdk.network.RequestBuilder;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.AnalyticsLogger;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

public class NodeControllerV6_5 {
    private static final String TAG = "NodeController";

    /**
     * Created eagerly when the class loads; Dagger-built instances made through the injected
     * constructor are separate objects.
     */
    private static NodeControllerV6_5 instance = new NodeControllerV6_5();

    private final ServerPreferences mServerPrefs;

    @Inject
    NodeControllerV6_5() {
        // Preferences are created once per controller, and each request reads the API URL from
        // them when it is built.
        mServerPrefs = new ServerPreferences();
    }

    public static NodeControllerV6_5 getInstance() {
        return instance;
    }

    public void getNodes(ResponseCallback<NodeEntity> callback) {

        RequestBuilder requestBuilder = new RequestBuilder()
                .get()
                .url(mServerPrefs.getApiUrl() + "nodes/")
                .callback(callback);

        CallbackHttpClient.getInstance().send(requestBuilder.build());

    }

    public void getNode(ResponseCallback<NodeEntity> callback, String nodeId) {

        RequestBuilder requestBuilder = new RequestBuilder()
                .get()
                .url(mServerPrefs.getApiUrl() + "nodes/" + nodeId)
                .callback(callback);

        CallbackHttpClient.getInstance().send(requestBuilder.build());
    }

    /**
     * Joins the node ids with commas into the path, so nodes A and B give "nodes/A,B", and sends
     * the whole entity as the PUT body. At least one node is needed, because deleteCharAt on an
     * empty builder throws.
     */
    public void updateNodes(NodeEntity nodes, ResponseCallback<NodeEntity> callback) {

        StringBuilder sb = new StringBuilder();
        for (NodeEntity.Node node : nodes.getNodes()) {
            sb.append(node.getId());
            sb.append(",");
        }
        // Drops the trailing comma left by the loop.
        sb.deleteCharAt(sb.length() - 1);

        RequestBuilder requestBuilder = new RequestBuilder()
                .put()
                .url(mServerPrefs.getApiUrl() + "nodes/" + sb)
                .body(nodes)
                .callback(callback);

        CallbackHttpClient.getInstance().send(requestBuilder.build());

    }

    public void updateNode(ResponseCallback<NodeEntity> callback, NodeEntity node, String id) {

        // The whole entity is logged as JSON before it is sent.
        AnalyticsLogger.debug(TAG, "" + new Gson().toJson(node));

        RequestBuilder requestBuilder = new RequestBuilder()
                .put()
                .url(mServerPrefs.getApiUrl() + "nodes/" + id)
                .body(node)
                .callback(callback);

        CallbackHttpClient.getInstance().send(requestBuilder.build());
    }

    public void createNode(ResponseCallback<NodeEntity> callback, NodeEntity node) {
        AnalyticsLogger.debug(TAG, "" + new Gson().toJson(node));
        RequestBuilder requestBuilder = new RequestBuilder()
                .post()
                .url(mServerPrefs.getApiUrl() + "nodes/")
                .body(node)
                .callback(callback);

        CallbackHttpClient.getInstance().send(requestBuilder.build());
    }

    public void deleteNode(String id, ResponseCallback<ApiResponse> callback){
        RequestBuilder requestBuilder = new RequestBuilder()
                .delete()
                .url(mServerPrefs.getApiUrl() + "nodes/"+id)
                .callback(callback);

        CallbackHttpClient.getInstance().send(requestBuilder.build());
    }

    /**
     * Polls the queue path for a node id rather than the node itself.
     */
    public void getNodeStatus(String id, ResponseCallback<NodeEntity> callback){
        RequestBuilder requestBuilder = new RequestBuilder()
                .get()
                .url(mServerPrefs.getApiUrl() + "nodes/queue/"+id)
                .callback(callback);

        CallbackHttpClient.getInstance().send(requestBuilder.build());
    }
}
