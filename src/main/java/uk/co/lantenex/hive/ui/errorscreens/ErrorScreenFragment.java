/*
 * Hosts the offline page for one node, whose id comes from the fragment arguments. onViewCreated
 * creates a DeviceStatusPresenter and wires the DeviceStatusView's refresh and call buttons to it.
 * onStart attaches the presenter and onStop detaches it, so responses that arrive after the
 * fragment stops are ignored. When the user confirms removal, the node is deleted on the platform
 * and removed from the cached model. The screen is then left: to the dashboard, or by finishing a
 * host that is not a DashboardNavigator.
 */
package uk.co.lantenex.hive.ui.errorscreens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import model.V6Model;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.navigation.DashboardNavigator;
import uk.co.lantenex.hive.ui.manageDevices.DeleteDeviceDialogFragment;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.NodeController;
import uk.co.lantenex.hive.v6sdk.network.ApiResponse;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * The page a product screen shows while its device is offline ({@link DeviceStatusView}): how to bring the device
 * back, refreshing, contacting Hive and, for cameras and Philips lights, removing the device.
 */
public class ErrorScreenFragment extends Fragment implements DeleteDeviceDialogFragment.DeleteConfirmListener {

    public static String tag = ErrorScreenFragment.class.getName();

    static final String ARG_NODE_ID = "NODE_ID";

    /**
     * Created with the fragment, but bound to views only in onViewCreated and unbound again in
     * onDestroyView.
     */
    private final DeviceStatusView statusView = new DeviceStatusView();
    private DeviceStatusPresenter presenter;

    public static ErrorScreenFragment forNode(String nodeId) {
        Bundle args = new Bundle();
        args.putString(ARG_NODE_ID, nodeId);
        ErrorScreenFragment fragment = new ErrorScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offline_error, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new DeviceStatusPresenter(getContext(), getNodeId());
        // A host that is not a DashboardNavigator gets a navigator that just finishes the
        // activity.
        DashboardNavigator navigator = getActivity() instanceof DashboardNavigator
                ? (DashboardNavigator) getActivity() : new FinishingNavigator();
        statusView.init(getActivity(), getChildFragmentManager(), view, this, navigator, new LinkifyHelper(),
                false);
        statusView.setRefreshListener(v -> presenter.refresh());
        statusView.setCallMeListener(v -> presenter.callHive(getContext()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // attach reads the cached node each time, so coming back to the screen shows current data.
        presenter.attach(statusView);
    }

    @Override
    public void onStop() {
        presenter.detach();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        statusView.unbindViews();
        super.onDestroyView();
    }

    /** The user confirmed removing the offline device. */
    @Override
    public void onConfirm() {
        String nodeId = getNodeId();
        // With no node id in the arguments there is nothing to delete.
        if (nodeId == null) {
            return;
        }
        NodeController.getInstance().deleteNode(nodeId, new ResponseCallback<ApiResponse>(ApiResponse.class) {
            @Override
            public void onSuccess(ApiResponse response) {
                NodeEntity nodes = V6Model.getInstance().getNodeEntity();
                NodeEntity.Node node = NodeUtils.findNodeById(nodes, nodeId);
                // The cached model is rewritten and saved only if it still holds the node.
                if (node != null) {
                    V6Model.getInstance().setNodeEntity(nodes.withoutNode(node));
                    V6Model.getInstance().save();
                }
                // getActivity may be null if the fragment was detached while the request ran; then
                // nothing navigates.
                if (getActivity() instanceof DashboardNavigator) {
                    ((DashboardNavigator) getActivity()).goToDashboard();
                } else if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(String errorCode, String responseBody) {
                // On failure the home is reloaded instead, which retries if the device has come
                // back, as long as the presenter is still attached.
                presenter.refresh();
            }
        });
    }

    private String getNodeId() {
        return getArguments() == null ? null : getArguments().getString(ARG_NODE_ID);
    }

    /** Outside the shell, trying again or going home closes the screen. */
    private class FinishingNavigator implements DashboardNavigator {
        @Override
        public void goToDashboard() {
            // Both actions finish the activity, so going home and trying again look the same
            // outside the dashboard.
            retry();
        }

        @Override
        public void retry() {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
