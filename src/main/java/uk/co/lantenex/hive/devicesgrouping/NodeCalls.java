package uk.co.lantenex.hive.devicesgrouping;

import io.reactivex.Completable;
import model.V6ModelUtils;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/** Platform requests on nodes (groups, lights, Mimic, leak sensors) as Completables. */
public final class NodeCalls {

    /**
     * Sends one platform request and reports its outcome to the given callback.
     */
    public interface Request {
        void send(ResponseCallback<NodeEntity> callback);
    }

    private NodeCalls() {
    }

    /**
     * Only success or failure counts; the response body is ignored. Each subscription sends the
     * request again.
     */
    public static Completable call(Request request) {
        return Completable.create(emitter -> request.send(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                emitter.onComplete();
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                // The error carries only the code; the response body is dropped.
                emitter.onError(new IllegalStateException("Saving failed: " + errorCode));
            }
        }));
    }

    /** Changes a node's attributes; the change is kept in the app's model once the platform took it. */
    public static Completable update(String nodeId, NodeEntity change) {
        // Uses the shared NodeController instance rather than one passed in. The model is changed
        // only after success.
        return call(callback -> NodeController.getInstance().updateNode(callback, change, nodeId))
                .doOnComplete(() -> V6ModelUtils.mergeAttributesIntoModelNode(change));
    }
}
