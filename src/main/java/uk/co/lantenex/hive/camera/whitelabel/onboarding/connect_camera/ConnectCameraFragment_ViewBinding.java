/*
 * Connects the seven view fields of ConnectCameraFragment to their views by id in the constructor
 * and clears them in unbind. Six lookups are typed and throw if the view is missing or of the
 * wrong class. The join-another-network view is looked up untyped as a plain View and only has to
 * exist.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding.connect_camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.widget.OnboardingErrorLayout;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.widget.OnboardingProgressLayout;

public class ConnectCameraFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a second unbind then finds it null and throws IllegalStateException.
     */
    private ConnectCameraFragment target;

    @UiThread
    public ConnectCameraFragment_ViewBinding(ConnectCameraFragment target, View source) {
        this.target = target;

        target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.switcher_connect_to_camera, "field 'mViewAnimator'", ViewAnimator.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.connect_to_camera_progress_view, "field 'mProgressView'", OnboardingProgressLayout.class);
        target.mAccessPointsView = Utils.findRequiredViewAsType(source, R.id.onboarding_access_points_view, "field 'mAccessPointsView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.onboarding_no_access_points_view, "field 'mEmptyView'", TextView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.connect_to_camera_error_view, "field 'mErrorView'", OnboardingErrorLayout.class);
        target.mRefreshNetworksView = Utils.findRequiredViewAsType(source, R.id.onboarding_refresh_networks_btn, "field 'mRefreshNetworksView'", Button.class);
        // Untyped lookup, matching the field's declared type of View.
        target.mJoinAnotherNetworkView = Utils.findRequiredView(source, R.id.join_another_network, "field 'mJoinAnotherNetworkView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ConnectCameraFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that this binding cannot be unbound again.
        this.target = null;

        // Every field bound in the constructor is nulled here, so a field added to one list must
        // also be added to the other.
        target.mViewAnimator = null;
        target.mProgressView = null;
        target.mAccessPointsView = null;
        target.mEmptyView = null;
        target.mErrorView = null;
        target.mRefreshNetworksView = null;
        target.mJoinAnotherNetworkView = null;
    }
}
