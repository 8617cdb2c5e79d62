/*
 * Presents one device of the home from the V6Model node cache and carries out its rename, delete
 * and hub reboot. loadNode attaches the view and must come before requestDelete, which does
 * nothing while no view is attached. detachView clears the view, and the asynchronous delete and
 * reboot callbacks check for it before calling back. A delete first has the view show one of two
 * confirmations, chosen by whether any rule refers to the device. The confirmed deleteNode changes
 * the cache only after the server accepts.
 */
package uk.co.lantenex.hive.ui.manageDevices;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import javax.inject.Inject;

import model.V6Model;

import uk.co.lantenex.hive.model.GenericNodeItem;
import uk.co.lantenex.hive.ui.deviceSettings.dialog.ActionRenameDialog;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.HubController;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.network.ApiResponse;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * The device details page: shows a device of the home, renames it, removes it (warning first when actions use it)
 * and reboots the hub.
 */
public class DeviceDetailsPresenter {

    /**
     * The screen's side: the presenter calls it with the loaded node, for the two delete
     * confirmations, for a finished delete, and for a refresh after a failed delete or any reboot
     * result.
     */
    public interface DeviceDetailsView {
        void onNodeLoaded(GenericNodeItem nodeItem);

        void finishWithDeleted();

        void showDeleteDialog();

        void showDeleteWithActionsDialog();

        void postNodeRefreshRequest();
    }

    private final FragmentManager fragmentManager;
    /**
     * Set by loadNode and cleared by detachView; null means there is no screen to call back, and
     * every callback checks for it.
     */
    private DeviceDetailsView view;

    @Inject
    public DeviceDetailsPresenter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void loadNode(DeviceDetailsView view, String nodeId) {
        this.view = view;
        // Reads the cached nodes rather than fetching them; an id not found in the cache makes no
        // view call, so the screen keeps whatever it showed.
        NodeEntity entity = V6Model.getInstance().getNodeEntity();
        NodeEntity.Node node = NodeUtils.findNodeById(entity, nodeId);
        if (node != null) {
            view.onNodeLoaded(NodeItems.from(entity, node));
        }
    }

    public void detachView() {
        view = null;
    }

    public void renameNode(String nodeId) {
        // The rename is a dialog fragment shown on the injected fragment manager and told the
        // device through its NODE_ID argument; this presenter's view is not involved.
        ActionRenameDialog dialog = new ActionRenameDialog();
        Bundle args = new Bundle();
        args.putString("NODE_ID", nodeId);
        dialog.setArguments(args);
        dialog.show(fragmentManager, ActionRenameDialog.class.getName());
    }

    public void requestDelete(String nodeId) {
        if (view == null) {
            return;
        }
        // A device referred to by any rule gets the separate warning dialog instead of the plain
        // one.
        if (isUsedByActions(nodeId)) {
            view.showDeleteWithActionsDialog();
        } else {
            view.showDeleteDialog();
        }
    }

    public void deleteNode(String nodeId) {
        NodeController.getInstance().deleteNode(nodeId, new ResponseCallback<ApiResponse>(ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                // The cache is read again inside the callback rather than before the call, so it
                // reflects changes made while the request was in flight; if the node is already
                // gone nothing is written, but the view still finishes.
                NodeEntity entity = V6Model.getInstance().getNodeEntity();
                NodeEntity.Node node = NodeUtils.findNodeById(entity, nodeId);
                if (node != null) {
                    // The entity that withoutNode returns is stored, and save follows so that the
                    // removal persists.
                    V6Model.getInstance().setNodeEntity(entity.withoutNode(node));
                    V6Model.getInstance().save();
                }
                if (view != null) {
                    view.finishWithDeleted();
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (view != null) {
                    // The delete was not confirmed, so the view is asked to refresh the node
                    // instead of finishing.
                    view.postNodeRefreshRequest();
                }
            }
        });
    }

    public void rebootHub() {
        // Success and failure are handled alike: either way the view is asked to refresh the node,
        // and the response itself is not read.
        HubController.getInstance().rebootHub(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                if (view != null) {
                    view.postNodeRefreshRequest();
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (view != null) {
                    view.postNodeRefreshRequest();
                }
            }
        });
    }

    /** @return true when one of the user's actions is about the device or makes it do something */
    static boolean isUsedByActions(String nodeId) {
        // Checks every cached rule in three ways and returns at the first hit: the rule's own node
        // id equals the id, a trigger's field contains it, or an action attribute's value equals
        // it. Example: for id abc, a trigger field devices.abc.state matches by containment
        // although it is not equal.
        for (RuleEntity.Rule rule : V6Model.getInstance().getRuleEntity().getRules()) {
            if (nodeId.equals(rule.getNodeId())) {
                return true;
            }
            for (RuleEntity.Trigger trigger : rule.getTriggers()) {
                if (trigger.getField() != null && trigger.getField().contains(nodeId)) {
                    return true;
                }
            }
            for (RuleEntity.Action action : rule.getActions()) {
                for (RuleEntity.NameValuePair attribute : action.getAttributes()) {
                    if (nodeId.equals(attribute.getValue())) {
                        return true;
                    }
                }
            }
        }
        // No rules, or no reference among them, leads to the plain delete dialog.
        return false;
    }
}
