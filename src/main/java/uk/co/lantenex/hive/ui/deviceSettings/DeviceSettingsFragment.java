/*
 * Shows one device's settings, or those of the paired Hue bridge when no device matches. The
 * device is found first by name, and afterwards by the id saved in the arguments. refreshSettings
 * sets the node and bridge fields and which buttons show. The confirmation callbacks
 * onDeleteConfirmed and onRemoveBridgeConfirmed remove the device through the platform or forget
 * the bridge, then finish the activity with RESULT_DELETED.
 */
package uk.co.lantenex.hive.ui.deviceSettings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import model.V6Model;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.thirdparty.philips.PhilipsRepository;
import uk.co.lantenex.hive.thirdparty.philips.model.PhilipsBridge;
import uk.co.lantenex.hive.ui.deviceSettings.dialog.ActionDeleteDialog;
import uk.co.lantenex.hive.ui.deviceSettings.dialog.ActionRenameDialog;
import uk.co.lantenex.hive.ui.deviceSettings.dialog.PhilipsBridgeDeleteDialog;
import uk.co.lantenex.hive.ui.deviceSettings.ui.info.DeviceInfoFragment;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.network.ApiResponse;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * The settings page of a device: its details ({@link DeviceInfoFragment}), renaming it and removing it; for the
 * Philips Hue bridge, removing the bridge.
 */
public class DeviceSettingsFragment extends Fragment
        implements DeleteActionListener, HueBridgeRemoveListener, DeviceSettingsCallback {

    public static final String TAG = DeviceSettingsFragment.class.getName();
    /**
     * Set as the activity result after a device is deleted or the bridge is forgotten, for the
     * caller that used REQUEST_DEVICE_SETTINGS.
     */
    public static final int RESULT_DELETED = 996;
    private static final String ARG_NODE_NAME = "NODE_NAME";
    private static final String ARG_NODE_ID = "NODE_ID";

    private NodeEntity.Node node;
    private PhilipsBridge bridge;

    public static DeviceSettingsFragment newInstance(String nodeName) {
        Bundle args = new Bundle();
        args.putString(ARG_NODE_NAME, nodeName);
        DeviceSettingsFragment fragment = new DeviceSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.settings_rename).setOnClickListener(v -> openRename());
        view.findViewById(R.id.settings_remove).setOnClickListener(v -> openRemove());
        refreshSettings();
    }

    @Override
    public void refreshSettings() {
        // Also callable from outside as DeviceSettingsCallback, possibly when there is no view; in
        // that case nothing is looked up.
        View view = getView();
        if (view == null) {
            return;
        }
        String name = getArguments().getString(ARG_NODE_NAME);
        String id = getArguments().getString(ARG_NODE_ID);
        // Once an id is saved, lookups use it, so the device is still found after a rename. Before
        // that, the name passed to newInstance is matched.
        node = id != null ? NodeUtils.findNodeById(V6Model.getInstance().getNodeEntity(), id) : findNode(name);
        if (node != null) {
            getArguments().putString(ARG_NODE_ID, node.getId());
        }
        // The bridge is looked up only when no device matched, and is kept only if its name equals
        // the requested name.
        PhilipsBridge paired = node == null ? new PhilipsRepository(getContext()).getPairedBridge() : null;
        bridge = paired != null && name != null && name.equals(paired.getName()) ? paired : null;
        // Rename needs a node, while remove works for a node or a bridge. With neither, both
        // buttons are hidden.
        view.findViewById(R.id.settings_rename).setVisibility(node != null ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.settings_remove).setVisibility(node != null || bridge != null ? View.VISIBLE : View.GONE);
        // The info child is added only once, so later refreshes and restored state do not replace
        // it.
        if (node != null && getChildFragmentManager().findFragmentById(R.id.settings_info_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.settings_info_container, DeviceInfoFragment.newInstance(node.getId()))
                    .commit();
        }
    }

    private void openRename() {
        ActionRenameDialog dialog = new ActionRenameDialog();
        Bundle args = new Bundle();
        // node is non-null here because the rename button is hidden without one.
        args.putString("NODE_ID", node.getId());
        dialog.setArguments(args);
        dialog.show(getChildFragmentManager(), ActionRenameDialog.class.getName());
    }

    private void openRemove() {
        // A bridge is set only when node is null, so it decides which removal to confirm.
        if (bridge != null) {
            PhilipsBridgeDeleteDialog.newInstance(bridge.getId())
                    .show(getChildFragmentManager(), PhilipsBridgeDeleteDialog.class.getName());
        } else {
            ActionDeleteDialog.newInstance(R.string.manage_devices_delete_device_title,
                    R.string.manage_devices_delete_device)
                    .show(getChildFragmentManager(), ActionDeleteDialog.class.getName());
        }
    }

    @Override
    public void onDeleteConfirmed() {
        NodeController.getInstance().deleteNode(node.getId(), new ResponseCallback<ApiResponse>(ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                // The node is dropped from the cached model, which is saved before finishing, so
                // screens reading the model no longer see it.
                V6Model.getInstance().setNodeEntity(V6Model.getInstance().getNodeEntity().withoutNode(node));
                V6Model.getInstance().save();
                finishWith(RESULT_DELETED);
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                // The fragment may have been detached while the call ran; in that case no toast is
                // shown.
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.error_snackbar_unexpected_error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onRemoveBridgeConfirmed() {
        new PhilipsRepository(getContext()).forgetBridge();
        // Finishes right after forgetBridge returns, without waiting on any callback.
        finishWith(RESULT_DELETED);
    }

    private void finishWith(int result) {
        Activity activity = getActivity();
        // Once the fragment is detached there is no activity, and the result is not set.
        if (activity != null) {
            activity.setResult(result);
            activity.finish();
        }
    }

    private static NodeEntity.Node findNode(String name) {
        if (name == null) {
            return null;
        }
        // Returns the first device whose name matches exactly, so of two devices with the same
        // name only the first is found.
        for (NodeEntity.Node candidate : V6Model.getInstance().getNodeEntity().getNodes()) {
            if (name.equals(candidate.getName())) {
                return candidate;
            }
        }
        return null;
    }
}
