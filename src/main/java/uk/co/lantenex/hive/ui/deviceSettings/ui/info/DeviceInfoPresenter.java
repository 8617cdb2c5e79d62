/*
 * Builds the rows of a device's details page and drives its firmware update. loadDeviceInfo first
 * shows the cached node, then fetches all nodes from the platform and shows the fresh one; if the
 * device is gone, it asks the view to finish. refreshDeviceInfo copies latestSoftwareVersion into
 * softwareVersion on the platform and sets the shared updating flag. While that flag is set,
 * attributesOf shows an in-progress firmware row. The flag clears when a later load finds the two
 * versions equal or the request fails. stopUpdates drops the view, so callbacks that arrive later
 * show nothing.
 */
package uk.co.lantenex.hive.ui.deviceSettings.ui.info;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import model.V6Model;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * The details of a device, read again from the platform each time the page comes up. A device whose platform knows a
 * newer firmware ("latestSoftwareVersion") offers the update; asking for it sets the device's firmware to that
 * version on the platform, and the details show the update until the device reports it.
 */
public class DeviceInfoPresenter {

    /**
     * Attribute names read through NodeUtils.getAttributeValue; an update is on offer whenever the
     * latest version is present and differs from the installed one.
     */
    static final String ATTRIBUTE_SOFTWARE_VERSION = "softwareVersion";
    static final String ATTRIBUTE_LATEST_SOFTWARE_VERSION = "latestSoftwareVersion";

    public interface DeviceInfoView {
        void showAttributes(List<DeviceAttribute> deviceDetails);

        void showError(Throwable error);

        void onFinishRequested();

        void onFirmwareUpToDate();

        void onFirmwareUpdated();

        void onFirmwareUpdateFailed();
    }

    private final Context context;
    private final NodeController nodeController;
    private DeviceInfoView view;
    /**
     * True from an update request until a load sees matching versions or the request fails; every
     * row build reads it.
     */
    private boolean updating;

    @Inject
    public DeviceInfoPresenter(Context context, NodeController nodeController) {
        this.context = context;
        this.nodeController = nodeController;
    }

    public void attachView(DeviceInfoView view) {
        this.view = view;
    }

    public void loadDeviceInfo(String nodeId) {
        // Cached data is shown first so the page is not empty while the request runs; an uncached
        // node just waits for the response.
        NodeEntity.Node cached = NodeUtils.findNodeById(V6Model.getInstance().getNodeEntity(), nodeId);
        if (cached != null && view != null) {
            view.showAttributes(attributesOf(cached));
        }
        nodeController.getNodes(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity nodes) {
                NodeEntity.Node node = NodeUtils.findNodeById(nodes, nodeId);
                // The page may have stopped before the response came back.
                if (view == null) {
                    return;
                }
                if (node == null) {
                    // The device is no longer among the platform's nodes, so the page is closed
                    // instead of showing old details.
                    view.onFinishRequested();
                } else {
                    String latest = stringOf(node, ATTRIBUTE_LATEST_SOFTWARE_VERSION);
                    // This is what ends the in-progress row. With software 1.2 and latest 1.3,
                    // updating stays true; once the device reports 1.3, or no latest version at
                    // all, the flag goes false before the rows are built.
                    if (latest == null || latest.equals(stringOf(node, ATTRIBUTE_SOFTWARE_VERSION))) {
                        updating = false;
                    }
                    view.showAttributes(attributesOf(node));
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (view != null) {
                    view.showError(new IllegalStateException("Device details not read: " + errorCode));
                }
            }
        });
    }

    /** Asks for the firmware update the device is offered. */
    public void refreshDeviceInfo(String nodeId) {
        NodeEntity.Node node = NodeUtils.findNodeById(V6Model.getInstance().getNodeEntity(), nodeId);
        // With no cached node, latest stays null, so the up-to-date branch runs and stringOf never
        // sees a null node.
        String latest = node == null ? null : stringOf(node, ATTRIBUTE_LATEST_SOFTWARE_VERSION);
        if (latest == null || latest.equals(stringOf(node, ATTRIBUTE_SOFTWARE_VERSION))) {
            if (view != null) {
                view.onFirmwareUpToDate();
            }
            return;
        }
        // Set before sending so that the rows shown right after the request already carry the
        // in-progress indicator.
        updating = true;
        nodeController.updateNode(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                if (view != null) {
                    view.onFirmwareUpdated();
                    // The reload picks up the platform's state, and updating stays true until the
                    // device reports the new version.
                    loadDeviceInfo(nodeId);
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                // Failure ends the in-progress state, but the rows are not rebuilt here.
                updating = false;
                if (view != null) {
                    view.onFirmwareUpdateFailed();
                }
            }
        }, NodeUtils.createNodeEntity(nodeId, ATTRIBUTE_SOFTWARE_VERSION, latest, false), nodeId);
        if (view != null) {
            // Runs straight after sending, before any response, so the firmware row switches to
            // the indicator at once; node cannot be null here, since that case returned earlier.
            view.showAttributes(attributesOf(node));
        }
    }

    /** The page is going away: what is still on its way is no longer shown. */
    public void stopUpdates(String nodeId) {
        // Callbacks still on their way check the view for null and so show nothing; the updating
        // flag is left as it is.
        view = null;
    }

    /**
     * Rows come in this order: name, model, firmware, hardware, MAC, IP, connection. The name row
     * is always added, while every other row with a null or empty value is left out. The firmware
     * row has three forms: in progress while updating, with the upgrade button when latest differs
     * from the installed version, and plain otherwise.
     */
    List<DeviceAttribute> attributesOf(NodeEntity.Node node) {
        List<DeviceAttribute> attributes = new ArrayList<>();
        attributes.add(new DeviceAttribute(context.getString(R.string.device_info_name), node.getName()));
        add(attributes, R.string.device_info_model, stringOf(node, "model"));
        String firmware = stringOf(node, ATTRIBUTE_SOFTWARE_VERSION);
        String latest = stringOf(node, ATTRIBUTE_LATEST_SOFTWARE_VERSION);
        String title = context.getString(R.string.device_info_firmware);
        // updating is checked first, so the upgrade button is not shown while an update is
        // pending.
        if (updating) {
            attributes.add(new DeviceAttribute(title, firmware, null,
                    DeviceAttribute.AttributeType.HAS_UPGRADE_IN_PROGRESS_INDICATOR));
        } else if (latest != null && !latest.equals(firmware)) {
            attributes.add(new DeviceAttribute(title, firmware, context.getString(R.string.device_info_upgrade),
                    DeviceAttribute.AttributeType.HAS_BUTTON));
        } else {
            add(attributes, R.string.device_info_firmware, firmware);
        }
        add(attributes, R.string.device_info_hardware, stringOf(node, "hardwareVersion"));
        add(attributes, R.string.device_info_mac, stringOf(node, "macAddress"));
        add(attributes, R.string.device_info_ip, stringOf(node, "internalIPAddress"));
        add(attributes, R.string.device_info_connection, stringOf(node, "connection"));
        return attributes;
    }

    private void add(List<DeviceAttribute> attributes, int title, String value) {
        if (value != null && !value.isEmpty()) {
            attributes.add(new DeviceAttribute(context.getString(title), value));
        }
    }

    private static String stringOf(NodeEntity.Node node, String attribute) {
        // Values may be of any type; String.valueOf turns a number such as 3 into "3", so versions
        // are compared as text.
        Object value = NodeUtils.getAttributeValue(node, attribute);
        return value == null ? null : String.valueOf(value);
    }
}
