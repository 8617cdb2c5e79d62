/*
 * Base class for the camera page inside HiveCamActivity. It resolves the camera from the "NODE_ID"
 * argument to get the title and name, finds a settings child fragment, and switches the host's
 * menu off and on for edit mode. Subclasses set unbinder when they bind views and supply the
 * accessibility description and the screen name; the status message reuses that description.
 */
package uk.co.lantenex.hive.camera.hiveview;

import android.graphics.RectF;
import android.support.v4.app.Fragment;

import butterknife.Unbinder;

import uk.co.lantenex.hive.ui.base.BaseContentFragment;
import uk.co.lantenex.hive.ui.base.BasePresenter;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment;
import uk.co.lantenex.hive.ui.base.HiveBottomDrawerActivity;
import uk.co.lantenex.hive.ui.deviceSettings.DeviceSettingsCallback;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.util.NodeUtils;

/**
 * The camera page as {@link HiveCamActivity} hosts it: named after the camera of its "NODE_ID" argument, with the
 * activity's menu disabled while it streams.
 */
public abstract class HiveCamBaseFragment extends HiveBaseFragment<BasePresenter> implements CameraCallback {

    protected Unbinder unbinder;
    private RectF streamRect;

    @Override
    public void onDestroyView() {
        // Unbinding and then clearing the field makes a repeated call harmless and drops the view
        // references once the view is destroyed.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public Fragment getDetailFragment() {
        // The first child that implements DeviceSettingsCallback counts as the settings page; the
        // result is null when no such child is attached.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof DeviceSettingsCallback) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void refreshTitle() {
        // Only HiveCamActivity can show the title, so other hosts are left unchanged.
        if (getActivity() instanceof HiveCamActivity) {
            ((HiveCamActivity) getActivity()).showTitle(getDeviceName());
        }
    }

    @Override
    public void onRect(RectF rect) {
        streamRect = rect;
    }

    @Override
    public void onEvent(BaseContentFragment.ContentEvent event) {
        // Every content event, whatever its kind, just refreshes the state.
        refreshState();
    }

    @Override
    public void showEditMode() {
        setMenuEnabled(false);
    }

    @Override
    public void exitEditMode() {
        setMenuEnabled(true);
    }

    private void setMenuEnabled(boolean enabled) {
        if (getActivity() instanceof HiveBottomDrawerActivity) {
            ((HiveBottomDrawerActivity) getActivity()).setMenuEnabled(enabled);
        }
    }

    protected String getNodeId() {
        // Returns null when there are no arguments. getDeviceName returns null whenever no node is
        // found for the id.
        return getArguments() == null ? null : getArguments().getString("NODE_ID");
    }

    @Override
    public String getDeviceName() {
        NodeEntity.Node node = NodeUtils.getNodeById(getNodeId());
        return node == null ? null : node.getName();
    }

    @Override
    public String getStatusMessage() {
        return getAccessibilityDescription();
    }

    public abstract String getAccessibilityDescription();

    public abstract String getScreenName();
}
