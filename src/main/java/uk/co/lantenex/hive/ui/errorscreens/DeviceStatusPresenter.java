/*
 * Feeds the offline screen for one node. attach shows the node's name, title and type-specific
 * instructions from the cached model, plus the call-me hours, and then live chat when any user's
 * country code is GB or a call option otherwise. refresh disables the refresh control and reloads
 * and saves all nodes through RefreshController. It then enables the control again and asks the
 * screen to retry once the node is found online. detach drops the callbacks so late responses are
 * ignored, and refresh does nothing before attach.
 */
package uk.co.lantenex.hive.ui.errorscreens;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import model.V6Model;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.api.errors.ApiError;
import uk.co.lantenex.hive.livechat.LiveChatRequest;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * The offline screen of a device: says which device cannot be reached and how to bring it back, offers live chat
 * (users in Great Britain) or a call to Hive, and refreshes the home on request: once the device answers again the
 * screen on show tries again.
 */
public class DeviceStatusPresenter {

    public interface DeviceStatusCallbacks {
        void setRefreshEnabled(boolean enabled);

        void retry();

        void setCallMeHours(String callMeHoursText);

        void showError(ApiError error);

        void showNode(NodeModel node);

        void hideContactOptions();

        void showLiveChat(LiveChatRequest request);

        void showCallHive(boolean hideIcons);
    }

    private final Context context;
    private final String nodeId;
    private DeviceStatusCallbacks callbacks;

    public DeviceStatusPresenter(Context context, String nodeId) {
        this.context = context;
        this.nodeId = nodeId;
    }

    public void attach(DeviceStatusCallbacks callbacks) {
        this.callbacks = callbacks;
        // A node missing from the cache still gets a model, with a generic name, type OTHER and
        // generic instructions.
        callbacks.showNode(modelOf(NodeUtils.findNodeById(V6Model.getInstance().getNodeEntity(), nodeId)));
        callbacks.setCallMeHours(context.getString(R.string.offline_call_me_hours));
        // GB users get live chat; everyone else has the contact options hidden and the call option
        // shown with its icons.
        if (isGreatBritain()) {
            callbacks.showLiveChat(new LiveChatRequest.LiveChatRequestBuilder().setScreenName("DeviceOffline").build());
        } else {
            callbacks.hideContactOptions();
            callbacks.showCallHive(false);
        }
    }

    public void detach() {
        callbacks = null;
    }

    /** Reads the home again; the screen tries again once the device is back. */
    public void refresh() {
        if (callbacks == null) {
            return;
        }
        // Disabled while the request runs so a second tap cannot start another; both outcomes
        // enable it again.
        callbacks.setRefreshEnabled(false);
        RefreshController.getInstance().getAndSaveAllNodes(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity nodes) {
                if (callbacks == null) {
                    return;
                }
                callbacks.setRefreshEnabled(true);
                NodeEntity.Node node = NodeUtils.findNodeById(nodes, nodeId);
                // A node missing from the fresh list, or one still offline, triggers no retry, so
                // the screen stays.
                if (node != null && !NodeUtils.isOffline(node)) {
                    callbacks.retry();
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (callbacks != null) {
                    callbacks.setRefreshEnabled(true);
                    callbacks.showError(new ApiError(context.getString(R.string.error_network_status)));
                }
            }
        });
    }

    public void callHive(Context activityContext) {
        Intent dial = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + context.getString(R.string.account_support_number)));
        try {
            activityContext.startActivity(dial);
        } catch (ActivityNotFoundException e) {
            if (callbacks != null) {
                callbacks.showCallHive(true);
            }
        }
    }

    NodeModel modelOf(NodeEntity.Node node) {
        // The name falls back to a generic string when the node or its name is null. The title
        // embeds that name, so a node named Hallway gets the offline title formatted with Hallway.
        String name = node == null || node.getName() == null ? context.getString(R.string.offline_your_device) : node.getName();
        // The platform's type string is mapped to NodeTypes, then grouped into the few kinds the
        // screen tells apart.
        DeviceType type = node == null ? DeviceType.OTHER : typeOf(NodeTypes.getNodeType(node.getNodeType()));
        int instructions;
        switch (type) {
            case HUB:
                instructions = R.string.offline_instructions_hub;
                break;
            case CAMERA:
                instructions = R.string.offline_instructions_camera;
                break;
            case LEAK:
                instructions = R.string.offline_instructions_leak;
                break;
            case PHILIPS_LIGHT:
                instructions = R.string.offline_instructions_philips;
                break;
            default:
                instructions = R.string.offline_instructions_device;
                break;
        }
        return new NodeModel(node == null ? null : node.getId(), name,
                context.getString(R.string.offline_title, name), context.getString(instructions), type);
    }

    /**
     * Several NodeTypes fold into one kind. Both hub types become HUB and both camera types become
     * CAMERA. The Philips hub and all four Philips light types become PHILIPS_LIGHT, and anything
     * else is OTHER.
     */
    static DeviceType typeOf(NodeTypes type) {
        switch (type) {
            case HUB_NODE_TYPE:
            case ACTIVE_HUB:
                return DeviceType.HUB;
            case CAMERA:
            case WHITELABEL_CAMERA:
                return DeviceType.CAMERA;
            case LEAK_SENSOR:
                return DeviceType.LEAK;
            case PHILIPS_HUB:
            case PHILIPS_LIGHT_WHITE:
            case PHILIPS_TUNABLE_LIGHT:
            case PHILIPS_LIGHT_COLOUR:
            case PHILIPS_COLOUR_TUNABLE_LIGHT:
                return DeviceType.PHILIPS_LIGHT;
            default:
                return DeviceType.OTHER;
        }
    }

    private static boolean isGreatBritain() {
        UserEntity entity = V6Model.getInstance().getUserEntity();
        if (entity != null) {
            // True if any user in the cached user entity has country code GB, ignoring case; a
            // missing user entity gives false.
            for (UserEntity.User user : entity.getUsers()) {
                if ("GB".equalsIgnoreCase(user.getCountryCode())) {
                    return true;
                }
            }
        }
        return false;
    }
}
