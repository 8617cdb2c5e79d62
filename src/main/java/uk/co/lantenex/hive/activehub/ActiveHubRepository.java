/*
 * Turns the platform calls about the Active Hub into RxJava types. refresh reloads all nodes and
 * reports the hub found among them; updateHub writes one attribute on the hub node; the event,
 * feedback, delete and migration calls are HTTP requests built against the server base URL and
 * handed to the SDK's dispatcher. Each Single or Completable starts its request only when
 * subscribed, and each subscription sends its own request. Failures reach subscribers as
 * IllegalStateExceptions carrying the platform's error code.
 */
package uk.co.lantenex.hive.activehub;

import com.annimon.stream.Optional;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Single;

import uk.co.lantenex.hive.activehub.controlpage.model.ControlPageEvent;
import uk.co.lantenex.hive.activehub.onboarding.setup.HubSetupState;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.network.RequestBuilder;
import uk.co.lantenex.hive.v6sdk.network.RequestDispatcher;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;
import uk.co.lantenex.hive.v6sdk.util.ServerPreferences;

/**
 * What the platform keeps about the Active Hub: its node (set-up state, clip sharing), the events it reported, and
 * moving the devices of the old hub to it.
 */
public class ActiveHubRepository {

    /**
     * Error code the node load reports when the old hub is present but not seen recently; refresh
     * treats it as a notice, not a failure.
     */
    private static final String HUB_OFFLINE = "HUB_PRESENT_BUT_NOT_SEEN_RECENTLY";

    private final ActiveHubProvider provider = new ActiveHubProvider();

    @Inject
    public ActiveHubRepository() {
    }

    /**
     * Loads the user's nodes again (keeping them as the app's model).
     *
     * @return the Active Hub among them, if any
     */
    public Single<Optional<ActiveHub>> refresh() {
        return Single.create(emitter -> RefreshController.getInstance().getAndSaveAllNodes(
                new ResponseCallback<NodeEntity>(NodeEntity.class) {
                    @Override
                    public void onSuccess(NodeEntity response) {
                        // The hub is looked up through the provider, not taken from the response
                        // object.
                        emitter.onSuccess(provider.getActiveHub());
                    }

                    @Override
                    public void onFailure(String errorCode, String responseBody) {
                        // The emitter is not signalled here; the Single ends only when onSuccess
                        // or another failure follows on the same callback.
                        if (HUB_OFFLINE.equals(errorCode)) {
                            // only a notice that the (old) hub is offline: the nodes follow
                            return;
                        }
                        emitter.onError(new IllegalStateException("Nodes not loaded: " + errorCode));
                    }
                }));
    }

    public Completable setSetupState(String hubId, HubSetupState state) {
        // The state is written as its enum constant name.
        return updateHub(hubId, ActiveHub.ATTRIBUTE_SETUP_STATE, state.name());
    }

    public Completable setSharingClips(String hubId, boolean share) {
        // Written as a Boolean, the only type ActiveHub.from reads back as an answer; any other
        // type would read as null.
        return updateHub(hubId, ActiveHub.ATTRIBUTE_SHARE_CLIPS, share);
    }

    private Completable updateHub(String hubId, String attribute, Object value) {
        // Sends a node entity holding just this attribute for the hub id; only success or failure
        // matters, the returned nodes are ignored.
        return Completable.create(emitter -> NodeController.getInstance().updateNode(
                new ResponseCallback<NodeEntity>(NodeEntity.class) {
                    @Override
                    public void onSuccess(NodeEntity response) {
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(String errorCode, String responseBody) {
                        emitter.onError(new IllegalStateException(attribute + " not set: " + errorCode));
                    }
                }, NodeUtils.buildNodeEntity(hubId, attribute, value, false), hubId));
    }

    /**
     * @return the events of the hub, newest first
     */
    public Single<List<ControlPageEvent>> getEvents(String hubId) {
        return Single.create(emitter -> send(new RequestBuilder().get().url(url("hubEvents?hubId=" + hubId)),
                new ResponseCallback<ControlPageEvent.Events>(ControlPageEvent.Events.class) {
                    @Override
                    public void onSuccess(ControlPageEvent.Events response) {
                        // A null response or a null list gives an empty list, so subscribers never
                        // get null.
                        emitter.onSuccess(response == null || response.getHubEvents() == null
                                ? Collections.emptyList() : response.getHubEvents());
                    }

                    @Override
                    public void onFailure(String errorCode, String responseBody) {
                        emitter.onError(new IllegalStateException("Events not loaded: " + errorCode));
                    }
                }));
    }

    public Completable sendFeedback(ControlPageEvent event, ControlPageEvent.Feedback feedback) {
        // The body maps hubEvents to a one-element list holding this change, whose feedback entry
        // is the constant's name, e.g. CORRECT.
        Map<String, Object> change = new HashMap<>();
        change.put("feedback", feedback.name());
        return complete(new RequestBuilder().put().url(url("hubEvents/" + event.getId()))
                .body(Collections.singletonMap("hubEvents", Collections.singletonList(change))));
    }

    public Completable deleteEvent(ControlPageEvent event) {
        return complete(new RequestBuilder().delete().url(url("hubEvents/" + event.getId())));
    }

    /**
     * Asks the platform to move the devices of the old hub to the Active Hub.
     */
    public Completable migrate(String activeHubId, String oldHubId) {
        // Same shape as feedback: migrations maps to a one-element list holding fromHubId, while
        // the target hub goes in the path hubs/<activeHubId>/migration.
        Map<String, Object> migration = new HashMap<>();
        migration.put("fromHubId", oldHubId);
        return complete(new RequestBuilder().post().url(url("hubs/" + activeHubId + "/migration"))
                .body(Collections.singletonMap("migrations", Collections.singletonList(migration))));
    }

    private Completable complete(RequestBuilder builder) {
        // Shared by the raw requests: the response is read as a String and discarded; the error
        // carries the response body as well as the code.
        return Completable.create(emitter -> send(builder, new ResponseCallback<String>(String.class) {
            @Override
            public void onSuccess(String response) {
                emitter.onComplete();
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                emitter.onError(new IllegalStateException("Refused: " + errorCode + " " + responseBody));
            }
        }));
    }

    private static void send(RequestBuilder builder, ResponseCallback<?> callback) {
        // The callback is attached before build, so the built request carries it to the
        // dispatcher.
        RequestDispatcher.getInstance().dispatch(builder.callback(callback).build());
    }

    private static String url(String path) {
        // The path is appended directly, so the base URL must end with the path separator.
        return new ServerPreferences().getBaseUrl() + path;
    }
}
