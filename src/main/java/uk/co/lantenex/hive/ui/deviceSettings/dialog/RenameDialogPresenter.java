/*
 * Renames a device and feeds its current name to the rename dialog. loadDeviceName reads the name
 * from the cached V6Model, and attachView must come first for it to reach a view. renameDevice
 * sends the new name to the platform. On success it writes the name into the cached node, saves
 * the model and posts a NodeUpdateEvent so other screens reload. On failure the dialog is handed
 * the cached, still unchanged name again.
 */
package uk.co.lantenex.hive.ui.deviceSettings.dialog;

import com.annimon.stream.Optional;

import javax.inject.Inject;

import model.V6Model;

import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.NodeUpdateEvent;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * Renames a device: the dialog starts from the current name; the new one is sent to the platform and, once
 * accepted, kept in the model and announced to the screens showing the device.
 */
public class RenameDialogPresenter {

    public interface RenameDialogView {
        void provideNameText(Optional<String> inputNameText);
    }

    private final NodeController nodeController;
    private RenameDialogView view;

    @Inject
    public RenameDialogPresenter(NodeController nodeController) {
        this.nodeController = nodeController;
    }

    public void attachView(RenameDialogView view) {
        this.view = view;
    }

    public void loadDeviceName(String nodeId) {
        NodeEntity.Node node = NodeUtils.findNodeById(V6Model.getInstance().getNodeEntity(), nodeId);
        if (view != null) {
            // A node missing from the cache, or one with a null name, gives Optional.empty()
            // instead of a null string.
            view.provideNameText(Optional.ofNullable(node == null ? null : node.getName()));
        }
    }

    public void renameDevice(String nodeId, String name) {
        // The change holds only the node id and the new name, so no other attribute of the node is
        // part of the request.
        NodeEntity change = new NodeEntity().withNode(new NodeEntity.Node(nodeId).withName(name));
        nodeController.updateNode(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity response) {
                NodeEntity.Node node = NodeUtils.findNodeById(V6Model.getInstance().getNodeEntity(), nodeId);
                // The cache is written only if it still holds the node, but the event is posted
                // either way.
                if (node != null) {
                    node.setName(name);
                    V6Model.getInstance().save();
                }
                EventBus.post(new NodeUpdateEvent());
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                if (view != null) {
                    // Success has not touched the cache, so reloading puts the old name back in
                    // the dialog's field.
                    loadDeviceName(nodeId);
                }
            }
        }, change, nodeId);
    }
}
