/*
 * Fills the devices screen and routes a tapped row. attachView sets the cached platform devices at
 * once. When a Philips bridge is paired, it then loads the bridge's lights asynchronously and
 * builds the list only when they arrive on the main thread; otherwise it builds the list straight
 * away. unbindView disposes the pending load and drops the view, and both the load result and
 * onItemSelected do nothing without a view.
 */
package uk.co.lantenex.hive.ui.manageDevices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import model.V6Model;

import uk.co.lantenex.hive.api.beekeeper.clients.user.attribute.get.model.SubscriptionType;
import uk.co.lantenex.hive.user.Subscriptions;
import uk.co.lantenex.hive.model.GenericNodeItem;
import uk.co.lantenex.hive.thirdparty.philips.PhilipsRepository;
import uk.co.lantenex.hive.thirdparty.philips.model.PhilipsBridge;
import uk.co.lantenex.hive.thirdparty.philips.model.PhilipsDevice;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;

/**
 * Lists the devices of the user's home with the Philips Hue bridge and its lights, and decides where a tapped
 * device leads: its details, its settings (cameras, the bridge), the offline page of an unreachable hub, or the
 * renewal page of a leak sensor or boiler whose plan has ended.
 */
public class ManageDevicesPresenter {

    public interface DevicesView {
        void setDevices(List<GenericNodeItem> devices);

        void clearDevices();

        void setThirdPartyDevice(PhilipsBridge thirdPartyDevice);

        void setThirdPartyDevices(List<PhilipsDevice> thirdPartyDevices);

        void populateList();

        void showSettings();

        void openNodeDetails(String nodeId, String title);

        void openDeviceSettings(String nodeName);

        void openActiveHubOffline();

        void showLeakEntitlementRenew();

        void showBoilerEntitlementRenew();
    }

    private final PhilipsRepository philipsRepository;
    /**
     * Holds the light load so that unbindView can cancel it; it is cleared rather than disposed,
     * so a later attachView can add a new load.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private DevicesView view;
    /**
     * The paired bridge as of the last attachView; bridge and light rows open its settings, and
     * they do nothing while it is null.
     */
    private PhilipsBridge bridge;

    @Inject
    public ManageDevicesPresenter(PhilipsRepository philipsRepository) {
        this.philipsRepository = philipsRepository;
    }

    public void attachView(DevicesView view) {
        this.view = view;
        // The view's devices are cleared before they are set, so each attach starts from an empty
        // list.
        view.clearDevices();
        view.setDevices(NodeItems.devicesOf(V6Model.getInstance().getNodeEntity()));
        bridge = philipsRepository.getPairedBridge();
        view.setThirdPartyDevice(bridge);
        if (bridge == null) {
            view.populateList();
            return;
        }
        // A failed load becomes an empty list, so the list is still built, showing the bridge with
        // no lights.
        disposables.add(philipsRepository.loadLights()
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(Collections.emptyList())
                .subscribe(lights -> {
                    // Reads the field rather than the captured parameter, so a result that arrives
                    // after unbindView is dropped.
                    if (this.view != null) {
                        this.view.setThirdPartyDevices(lights);
                        this.view.populateList();
                    }
                }));
    }

    public void unbindView() {
        disposables.clear();
        view = null;
    }

    public void onItemSelected(GenericNodeItem item) {
        if (view == null) {
            return;
        }
        // Routing goes by the row's node type; rows built by the adapter carry the bridge and
        // white light types.
        NodeTypes type = NodeTypes.getNodeType(item.getNodeType());
        switch (type) {
            // White-label cameras open the general settings, while other cameras open their device
            // settings by name.
            case WHITELABEL_CAMERA:
                view.showSettings();
                break;
            case CAMERA:
                view.openDeviceSettings(item.getName());
                break;
            case PHILIPS_HUB:
            case PHILIPS_LIGHT_WHITE:
                // Bridge and light rows alike open the bridge's settings under the bridge's name,
                // not the tapped light's.
                if (bridge != null) {
                    view.openDeviceSettings(bridge.getName());
                }
                break;
            case ACTIVE_HUB:
                // An Active Hub that is not present, meaning offline when built by NodeItems,
                // opens the offline page instead of its details.
                if (item.isPresent()) {
                    view.openNodeDetails(item.getId(), item.getName());
                } else {
                    view.openActiveHubOffline();
                }
                break;
            case LEAK_SENSOR:
                // Leak sensors and connected boilers open their details only while the matching
                // subscription is held; otherwise the renewal page for that plan is shown.
                if (Subscriptions.has(SubscriptionType.LEAK_ALERT_PLAN)) {
                    view.openNodeDetails(item.getId(), item.getName());
                } else {
                    view.showLeakEntitlementRenew();
                }
                break;
            case CONNECTED_BOILER:
                if (Subscriptions.has(SubscriptionType.HOME_CARE)) {
                    view.openNodeDetails(item.getId(), item.getName());
                } else {
                    view.showBoilerEntitlementRenew();
                }
                break;
            default:
                // Every other type opens the device details by id, with the name as title.
                view.openNodeDetails(item.getId(), item.getName());
                break;
        }
    }
}
