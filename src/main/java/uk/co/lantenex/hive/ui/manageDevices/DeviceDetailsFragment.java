/*
 * Shows one device's details: the presenter loads the node named by the NODE_ID argument and calls
 * back onNodeLoaded, which fills each row, hides rows with no value and decides whether rename,
 * delete and hub reboot are offered. Loads start in onStart and again on refresh or node-update
 * events, and the view is detached in onStop. Delete is requested through the presenter, which can
 * call showDeleteDialog or showDeleteWithActionsDialog; confirming either calls deleteNode, and
 * finishWithDeleted leaves the screen.
 */
package uk.co.lantenex.hive.ui.manageDevices;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;

import com.annimon.stream.Optional;

import java.util.concurrent.TimeUnit;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.events.DeviceRefreshEvent;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.events.LoadingStateEvent;
import uk.co.lantenex.hive.eventbus.core.NodeUpdateEvent;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.model.DeviceFeatures;
import uk.co.lantenex.hive.model.GenericNodeItem;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.base.HiveBaseActivity;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment;
import uk.co.lantenex.hive.v6sdk.util.NodeTypes;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

public class DeviceDetailsFragment extends HiveBaseFragment implements DeleteDeviceDialogFragment.DeleteConfirmListener, DeviceDetailsPresenter.DeviceDetailsView {
    public static final String TAG = DeviceDetailsFragment.class.getName();

    @BindView(R.id.deviceName)
    TextView mName;

    @BindView(R.id.model)
    TextView mModel;

    @BindView(R.id.linkedTo)
    TextView mLinkedTo;

    @BindView(R.id.powerSource)
    TextView mPowerSource;

    @BindView(R.id.internetConnection)
    TextView mInternetConnection;

    @BindView(R.id.ipAddress)
    TextView mIpAddress;

    @BindView(R.id.macAddress)
    TextView mMacAddress;

    @BindView(R.id.hardwareVersion)
    TextView mHardwareVersion;

    @BindView(R.id.firmwareVersion)
    TextView mFirmwareVersion;

    @BindView(R.id.serialNumber)
    TextView mSerialNumber;

    @BindView(R.id.uptime)
    TextView mUptime;

    @BindView(R.id.device_id_text)
    TextView mDeviceIdText;

    @BindView(R.id.deviceNameLayout)
    View mRenameDevice;

    @BindView(R.id.deleteBtn)
    View mDelete;

    @BindView(R.id.hubReboot)
    View mHubReboot;

    @BindView(R.id.hubRebootText)
    TextView mHubRebootText;

    @BindView(R.id.hubRebootBtn)
    Button mHubRebootBtn;

    @Inject
    DeviceDetailsPresenter presenter;

    private GenericNodeItem node;
    private ViewGroup rowContainer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens here, before onStart, so presenter is set when loadNode first runs.
        Injector2.from(getActivity()).plus(new FragmentModule(this)).inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with detachView in onStop; each start passes this view in again and reloads the
        // node.
        presenter.loadNode(this, getNodeId());
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.detachView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_device, container, false);
    }


    @Override
    public void onNodeLoaded( GenericNodeItem nodeItem) {
        // Stored for the helpers below, which all read node; isDeviceOffline treats the screen as
        // offline until this first runs.
        this.node = nodeItem;

        mName.setText(node.getName());
        mRenameDevice.setVisibility(canRenameNode() ? View.VISIBLE : View.GONE);
        // Listeners are set again on every load, replacing the previous ones; visibility alone
        // decides whether they can be reached.
        mRenameDevice.setOnClickListener(v -> presenter.renameNode(getNodeId()));

        // Delete is offered only for deletable types that are also present, e.g. a camera that is
        // present while the hub is absent still gets the button.
        boolean nodeHasDelete = canDeleteNode() && isNodePresent();
        mDelete.setVisibility(nodeHasDelete ? View.VISIBLE : View.GONE);
        mDelete.setOnClickListener(v -> presenter.requestDelete(getNodeId()));

        mHubReboot.setVisibility(isHub() ? View.VISIBLE : View.GONE);
        // The button state mirrors the node's rebooting flag, so a reload during a reboot keeps it
        // disabled.
        if (node.isRebooting()) {
            mHubRebootBtn.setEnabled(false);
            mHubRebootText.setText(R.string.manage_devices_hub_reboot_rebooting);
        } else {
            mHubRebootBtn.setEnabled(true);
            mHubRebootText.setText(R.string.manage_devices_hub_reboot);
        }
        mHubRebootBtn.setOnClickListener(v -> {
            // Disabled and relabelled before the presenter call, so further taps are ignored; the
            // next load resets both from node.isRebooting().
            mHubRebootBtn.setEnabled(false);
            mHubRebootText.setText(R.string.manage_devices_hub_reboot_rebooting);
            presenter.rebootHub();
        });

        setDetailText(mModel, node.getModel());
        setDetailText(mSerialNumber, node.getHardwareIdentifier());
        setDetailText(mFirmwareVersion, node.getSoftwareVersion());
        setDetailText(mHardwareVersion, node.getHardwareVersion());
        setDetailText(mPowerSource, node.getPowerSupply());
        setDetailText(mUptime, formatUptime());
        setDetailText(mMacAddress, node.getMacAddress());
        setDetailText(mIpAddress, node.getInternalIpAddress());
        setDetailText(mDeviceIdText, node.getManufacturerDeviceIdAsMacAddress());
        setDetailText(mLinkedTo, node.getParentName());
        Optional<String> connection = node.getConnectionAsString();
        // An absent Optional becomes null so setDetailText hides the row, the same as an empty
        // string.
        String connectionText = connection.isPresent() ? connection.get() : null;
        setDetailText(mInternetConnection, connectionText);

        // Must follow every setDetailText call, since rowContainer holds the row last made
        // visible.
        showMainView();
        refreshState();
    }

    // Cameras and leak sensors only need to be present themselves; other nodes also need the hub
    private boolean isNodePresent() {
        boolean isLeakSensor = NodeUtils.isType(node.getNodeType(), NodeTypes.LEAK_SENSOR);
        boolean isCamera = isCamera();
        boolean hubExistsButIsAbsent = DeviceFeatures.getDeviceFeatureInterface().hubExistsButIsAbsent();
        boolean hasHub = !hubExistsButIsAbsent;
        boolean present = node.isPresent();
        // For other types, presence also needs hubExistsButIsAbsent() to be false; a present node
        // is reported absent while it is true.
        return (isCamera || isLeakSensor) ? present : hasHub && present;
    }

    private boolean isCamera() {
        return NodeUtils.isType(node.getNodeType(), NodeTypes.CAMERA);
    }

    /**
     * Hubs, both thermostat types, leak sensors and connected boilers are not deletable here;
     * every other type is.
     */
    private boolean canDeleteNode() {
        String nodeType = node.getNodeType();
        return !NodeUtils.isType(nodeType, NodeTypes.HUB_NODE_TYPE)
                && !NodeUtils.isType(nodeType, NodeTypes.THERMOSTAT_UI_NODE_TYPE)
                && !NodeUtils.isType(nodeType, NodeTypes.THERMOSTAT_NODE_TYPE)
                && !NodeUtils.isType(nodeType, NodeTypes.LEAK_SENSOR)
                && !NodeUtils.isType(nodeType, NodeTypes.CONNECTED_BOILER);
    }

    /**
     * Only THERMOSTAT_NODE_TYPE is blocked; THERMOSTAT_UI_NODE_TYPE can still be renamed.
     */
    private boolean canRenameNode() {
        return !NodeUtils.isType(node.getNodeType(), NodeTypes.THERMOSTAT_NODE_TYPE);
    }

    private boolean isHub() {
        return NodeUtils.isType(node.getNodeType(), NodeTypes.HUB_NODE_TYPE);
    }

    /**
     * Parses uptime as seconds (decimal allowed, fraction dropped) and omits zero parts: "90061.5"
     * gives 90061 s, 1 day, 25 - 24 = 1 hr and 1501 - 25*60 = 1 min, so "1 days, 1 hrs, 1 mins".
     * Null or empty uptime, or under 60 s, gives an empty string, which hides the row; a
     * non-numeric value makes Double.valueOf throw.
     */
    public String formatUptime() {
        String ret = "";
        String uptime = node.getUptime();
        if (!TextUtils.isEmpty(uptime)) {
            long diff = Double.valueOf(uptime).longValue();
            long diffInDays = TimeUnit.SECONDS.toDays(diff);
            long diffInHours = TimeUnit.SECONDS.toHours(diff) - diffInDays * 24;
            long diffInMinutes = TimeUnit.SECONDS.toMinutes(diff) - TimeUnit.SECONDS.toHours(diff) * 60;
            if (diffInDays > 0) {
                ret += diffInDays + " days, ";
            }
            if (diffInHours > 0) {
                ret += diffInHours + " hrs, ";
            }
            if (diffInMinutes > 0) {
                ret += diffInMinutes + " mins";
            }
        }
        return ret;
    }

    // Hides the third child of the last visible detail row
    private void showMainView() {
        // rowContainer is never cleared, so a load that shows no rows acts on the row kept from an
        // earlier load, or skips when none was ever shown.
        if (rowContainer != null && rowContainer.getChildCount() == 3) {
            rowContainer.getChildAt(2).setVisibility(View.GONE);
        }
    }

    private void setDetailText(TextView property, String value) {
        // Each TextView must sit directly inside a ViewGroup row; the whole row is shown or
        // hidden, not just the text.
        ViewGroup row = (ViewGroup) property.getParent();
        if (!TextUtils.isEmpty(value)) {
            property.setText(value);
            row.setVisibility(View.VISIBLE);
            rowContainer = row;
        } else {
            row.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean hasDeviceData() {
        return true;
    }

    @Override
    protected boolean isDeviceOffline() {
        // Offline before the first load and whenever isNodePresent is false.
        return node == null || !isNodePresent();
    }

    public String getNodeId() {
        // Read on each call; the fragment must be created with a NODE_ID string argument.
        return getArguments().getString("NODE_ID");
    }

    @Override
    public String getStatusMessage() {
        return "Device details screen";
    }

    @Override
    public String getDeviceName() {
        return node != null ? "DeviceDetails_" + node.getName() : "DeviceDetails";
    }

    /**
     * Both events reload the same node id the same way onStart does.
     */
    public void onEvent(DeviceRefreshEvent event) {
        presenter.loadNode(this, getNodeId());
    }

    @Override
    public void onEvent(NodeUpdateEvent event) {
        presenter.loadNode(this, getNodeId());
    }

    @Override
    public void onConfirm() {
        // Reached from the dialog's Remove button after the dialog has dismissed itself.
        presenter.deleteNode(getNodeId());
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter comes from injection in onAttach, not from this factory.
        return null;
    }

    @Override
    public void finishWithDeleted() {
        if (getActivity() instanceof HiveBaseActivity) { // the home hosts the details: back to its dashboard
            ((HiveBaseActivity) getActivity()).showHome();
            return;
        }
        // Any other host gets result code 996 before finishing, for the activity that started it
        // to read.
        getActivity().setResult(996);
        getActivity().finish();
    }

    @Override
    public void showDeleteDialog() {
        // Shown in the child fragment manager, so a recreated dialog with no listener finds this
        // fragment through getParentFragment; cameras get their own message.
        DeleteDeviceDialogFragment.newInstance(this, R.string.manage_devices_delete_device_title,
                isCamera() ? R.string.manage_devices_delete_camera_device : R.string.manage_devices_delete_device)
                .show(getChildFragmentManager(), DeleteDeviceDialogFragment.TAG);
    }

    @Override
    public void showDeleteWithActionsDialog() {
        DeleteDeviceDialogFragment.newInstance(this, R.string.manage_devices_delete_device_with_actions_title,
                R.string.manage_devices_delete_device_with_actions).show(getChildFragmentManager(), DeleteDeviceDialogFragment.TAG);
    }

    @Override
    public void postNodeRefreshRequest() {
        // Posts LoadingStateEvent(true) on the bus and does not reload here; the onEvent handlers
        // do that.
        EventBus.post(new LoadingStateEvent(true));
    }
}
