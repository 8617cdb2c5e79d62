/*
 * Handles the naming step after a camera is set up. It offers the current name, checks the length,
 * rejects a name that another camera already has, and saves the name through the node controller.
 * Every path except a duplicate name ends by posting a successful ExitSetupEvent, so the set-up
 * finishes even when the node is unknown or the save fails.
 */
package uk.co.lantenex.hive.camera.hiveview;

import javax.inject.Inject;

import uk.co.lantenex.hive.camera.onboarding.OnboardingSession;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.v65sdk.controllers.HiveCamController;
import uk.co.lantenex.hive.v65sdk.controllers.NodeControllerV6_5;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Names the camera just set up: the name must be new among the cameras; saving or skipping ends the set-up.
 */
public class DeviceDetailsPresenter {

    public interface View {
        void showDuplicateNameError();
    }

    static final int MAX_NAME_LENGTH = 24;

    private final OnboardingSession session;
    private View view;

    @Inject
    public DeviceDetailsPresenter(OnboardingSession session) {
        this.session = session;
    }

    public void attach(View view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    /** The camera's current name, or the name of the camera type before the camera is known. */
    public String getCameraName(String nodeId) {
        NodeEntity.Node node = NodeUtils.getNodeById(nodeId);
        return node != null && node.getName() != null ? node.getName() : session.getCamera().getName();
    }

    /**
     * Length is checked after trimming: "  Hall  " is valid at 4 characters, an all-space name is
     * not, and 25 characters exceed MAX_NAME_LENGTH.
     */
    public boolean isNameValid(String name) {
        String trimmed = name.trim();
        return !trimmed.isEmpty() && trimmed.length() <= MAX_NAME_LENGTH;
    }

    public void saveName(String nodeId, String name) {
        for (NodeEntity.Node camera : HiveCamController.getInstance().findCameras()) {
            // The check ignores case and skips the camera being named, so "garden" clashes with
            // another camera named "Garden" but not with this camera's own name.
            if (!camera.getId().equals(nodeId) && name.equalsIgnoreCase(camera.getName())) {
                if (view != null) {
                    view.showDuplicateNameError();
                }
                return;
            }
        }
        NodeEntity.Node node = NodeUtils.getNodeById(nodeId);
        if (node == null) {
            skip(nodeId);
            return;
        }
        NodeControllerV6_5.getInstance().updateNode(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                // The local node takes the new name only after the platform accepts it.
                node.setName(name);
                skip(nodeId);
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                skip(nodeId);
            }
        }, NodeUtils.addProperty(node, name), nodeId);
    }

    public void skip(String nodeId) {
        EventBus.post(new CameraSetupEvents.ExitSetupEvent(true));
    }
}
