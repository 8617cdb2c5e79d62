/*
 * Fills and clears the bound view fields of ScanCamerasFragment. The constructor looks up each
 * required view by id in the inflated layout and assigns it to the matching fragment field; unbind
 * clears them all. A binder supports one unbind only.
 */
package uk.co.lantenex.hive.camera.whitelabel.onboarding.scan;

import android.view.View;
import android.widget.ListView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.widget.OnboardingErrorLayout;

/**
 * Scan cameras view binder
 */
public class ScanCamerasFragment_ViewBinding implements Unbinder {
    private ScanCamerasFragment target;

    public ScanCamerasFragment_ViewBinding(ScanCamerasFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted field name goes into that error message.
        target.mDirectCamerasListView = Utils.findRequiredViewAsType(source, R.id.listview_camera_scan, "field 'mDirectCamerasListView'", ListView.class);
        target.mCameraScanBtn = Utils.findRequiredView(source, R.id.btn_camera_scan, "field 'mCameraScanBtn'");
        target.mRefreshView = Utils.findRequiredView(source, R.id.refresh_camera_btn, "field 'mRefreshView'");
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.camera_scan_error_view, "field 'mErrorView'", OnboardingErrorLayout.class);
        target.mViewAnimator = Utils.findRequiredViewAsType(source, R.id.switcher_camera_scan, "field 'mViewAnimator'", ViewAnimator.class);
    }

    @Override
    public void unbind() {
        ScanCamerasFragment target = this.target;
        // A second unbind throws here instead of silently doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // The target is dropped first, so any later unbind call sees null and fails.
        this.target = null;

        target.mDirectCamerasListView = null;
        target.mCameraScanBtn = null;
        target.mRefreshView = null;
        target.mErrorView = null;
        target.mViewAnimator = null;
    }
}
