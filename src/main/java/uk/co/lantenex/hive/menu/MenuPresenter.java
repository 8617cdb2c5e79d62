/*
 * Builds the menu on demand for an attached callback. loadMenu walks the platform's nodes, keeps
 * those that map to a menu page, appends the paired bridge's lights, and reports the result with
 * the offer, heating and live chat flags. Live chat is a two-step handoff: a selection marks it,
 * and a later request turns the mark into one chat request. Between detach and the next attach, no
 * callback is called.
 */
package uk.co.lantenex.hive.menu;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import model.HeatingModel;
import model.V6Model;

import uk.co.lantenex.hive.api.errors.ApiError;
import uk.co.lantenex.hive.livechat.LiveChatRequest;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.thirdparty.philips.PhilipsRepository;
import uk.co.lantenex.hive.thirdparty.philips.model.PhilipsDevice;
import uk.co.lantenex.hive.utils.menu.DrawerMenuItem;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Loads the product menu of the signed-in user's home: a menu item for each device the home has (with the lights of
 * a paired Philips Hue bridge), and whether the heating alerts offer is shown.
 */
public class MenuPresenter {

    public interface Callback {
        void onMenuDataLoaded(MenuData data);

        void onMenuDataCleared();

        void onOfferShown();

        void onOfferHidden();

        void onBackToHome();

        void onLiveChatRequested(LiveChatRequest request);

        void onEntitlementError(ApiError error);
    }

    private final PhilipsRepository philips;
    /**
     * Null while detached; loadMenu and requestLiveChat both check it before calling back.
     */
    private Callback callback;
    /**
     * Set by a menu selection and cleared when the chat request is sent, so each selection yields
     * at most one request.
     */
    private boolean liveChatSelected;

    @Inject
    public MenuPresenter(PhilipsRepository philips) {
        this.philips = philips;
    }

    public void attach(Callback callback) {
        this.callback = callback;
    }

    public void detach() {
        callback = null;
    }

    public void loadMenu() {
        if (callback == null) {
            return;
        }
        // With no valid user, the menu is emptied first and the user is then sent back home; no
        // data is loaded.
        if (!V6Model.getInstance().isUserEntityValid()) {
            callback.onMenuDataCleared();
            callback.onBackToHome();
            return;
        }
        HiveAppStatusModel status = HiveAppStatusModel.getInstance();
        boolean offer = status.shouldShowHeatingAlertsPromotionMenu();
        List<DrawerMenuItem> devices = new ArrayList<>();
        // Nodes that map to NONE are left out, such as a thermostat that is neither heat/cool nor
        // hot water nor a zone's heating node.
        for (NodeEntity.Node node : V6Model.getInstance().getNodeEntity().getNodes()) {
            DrawerMenuItem.DeviceType type = deviceTypeOf(node);
            if (type != DrawerMenuItem.DeviceType.NONE) {
                devices.add(DrawerMenuItem.forDevice(node.getId(), node.getName(), type));
            }
        }
        // The bridge's lights follow the nodes and are mapped through their node type; no NONE
        // filter is applied to them.
        for (PhilipsDevice light : philips.getLights()) {
            devices.add(DrawerMenuItem.forDevice(light.getId(), light.getName(), deviceTypeOf(light.getNodeType())));
        }
        boolean heating = false;
        // Heating alerts apply when at least one item is a HEATING page; with no devices the flag
        // stays false.
        for (DrawerMenuItem device : devices) {
            heating |= device.getDeviceType() == DrawerMenuItem.DeviceType.HEATING;
        }
        // The data is reported first, then exactly one of the two offer callbacks is called.
        callback.onMenuDataLoaded(new MenuData(devices, offer, heating, isLiveChatCountry()));
        if (offer) {
            callback.onOfferShown();
        } else {
            callback.onOfferHidden();
        }
    }

    public void onLiveChatSelected() {
        liveChatSelected = true;
    }

    public void requestLiveChat() {
        // Without a callback, or with no selection pending, the flag is left as it is and nothing
        // is sent.
        if (callback != null && liveChatSelected) {
            // The flag is cleared before the callback, so a second request for the same selection
            // sends nothing.
            liveChatSelected = false;
            callback.onLiveChatRequested(new LiveChatRequest.LiveChatRequestBuilder().setTitle("Menu").build());
        }
    }

    /** Live chat is staffed for the users registered in Great Britain. */
    private static boolean isLiveChatCountry() {
        // Returns true as soon as any user has the country code GB, in any letter case; an empty
        // user list gives false.
        for (UserEntity.User user : V6Model.getInstance().getUserEntity().getUsers()) {
            if ("GB".equalsIgnoreCase(user.getCountryCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the page of the node: a thermostat-class node is a heat/cool thermostat, hot water or a heating zone
     * (a boiler module of its own has no page)
     */
    static DrawerMenuItem.DeviceType deviceTypeOf(NodeEntity.Node node) {
        // A node that is not a thermostat is mapped by its node type alone.
        if (!node.isOfType(NodeTypes.THERMOSTAT_NODE_TYPE)) {
            return deviceTypeOf(NodeTypes.getNodeType(node.getNodeType()));
        }
        // The order of checks decides: a heat/cool thermostat that also reports hot water support
        // is still HEATING_COLLING.
        if (node.getFeatures().containsKey(HeatingCoolController.Features.heat_cool_thermostat_v1.name())) {
            return DrawerMenuItem.DeviceType.HEATING_COLLING;
        }
        // Boolean.TRUE.equals is false for a missing or non-Boolean reported value, so only an
        // explicit true makes the node a hot water page.
        if (Boolean.TRUE.equals(NodeUtils.getReportedValue(node, "supportsHotWater"))) {
            return DrawerMenuItem.DeviceType.HOT_WATER;
        }
        // Otherwise the node is a heating page only when some PMZ names it as its heating node.
        for (PlumbMultiZone zone : HeatingModel.getInstance().getPMZs()) {
            if (node.getId().equals(zone.getHeatingNodeId())) {
                return DrawerMenuItem.DeviceType.HEATING;
            }
        }
        return DrawerMenuItem.DeviceType.NONE;
    }

    public static DrawerMenuItem.DeviceType deviceTypeOf(NodeTypes type) {
        // Several node types share a page: both plug types give ACTIVE_PLUG, both Philips colour
        // types give PHILIPS_COLOUR_LIGHT, and any type not listed gives NONE.
        switch (type) {
            case THERMOSTAT_NODE_TYPE:
                return DrawerMenuItem.DeviceType.HEATING;
            case HOT_WATER_NODE_TYPE:
                return DrawerMenuItem.DeviceType.HOT_WATER;
            case ACTIVE_PLUG:
            case SMART_PLUG_TYPE:
                return DrawerMenuItem.DeviceType.ACTIVE_PLUG;
            case LEAK_SENSOR:
                return DrawerMenuItem.DeviceType.LEAK_SENSOR;
            case MOTION_SENSOR:
                return DrawerMenuItem.DeviceType.MOTION_SENSOR;
            case CONTACT_SENSOR:
                return DrawerMenuItem.DeviceType.CONTACT_SENSOR;
            case LIGHT_WHITE:
                return DrawerMenuItem.DeviceType.WARM_WHITE_LIGHT;
            case LIGHT_TUNABLE:
                return DrawerMenuItem.DeviceType.LIGHT_TUNABLE;
            case LIGHT_COLOUR:
                return DrawerMenuItem.DeviceType.LIGHT_COLOUR;
            case CAMERA:
                return DrawerMenuItem.DeviceType.CAMERA;
            case WHITELABEL_CAMERA:
                return DrawerMenuItem.DeviceType.WHITELABEL_CAMERA;
            case ACTIVE_HUB:
                return DrawerMenuItem.DeviceType.ACTIVE_HUB;
            case PHILIPS_LIGHT_WHITE:
                return DrawerMenuItem.DeviceType.PHILIPS_WHITE_LIGHT;
            case PHILIPS_TUNABLE_LIGHT:
                return DrawerMenuItem.DeviceType.PHILIPS_TUNABLE_LIGHT;
            case PHILIPS_LIGHT_COLOUR:
            case PHILIPS_COLOUR_TUNABLE_LIGHT:
                return DrawerMenuItem.DeviceType.PHILIPS_COLOUR_LIGHT;
            case DEVICE_GROUPS:
                return DrawerMenuItem.DeviceType.DEVICE_GROUP;
            case CONNECTED_BOILER:
                return DrawerMenuItem.DeviceType.BOILER;
            default:
                return DrawerMenuItem.DeviceType.NONE;
        }
    }
}
