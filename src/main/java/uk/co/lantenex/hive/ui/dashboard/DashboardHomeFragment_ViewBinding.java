/*
 * Binds the dashboard home fragment's views into its fields: the pager with its page indicator and
 * that indicator's frame, the list view, the circle and list layouts the screen switches between,
 * the add button, the area a circle is dropped on to delete it, and the top-level view snackbars
 * attach to. unbind nulls every field so the fragment holds no views once its view is gone.
 */
package uk.co.lantenex.hive.ui.dashboard;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.views.CirclePageIndicator;

public class DashboardHomeFragment_ViewBinding implements Unbinder {
    private DashboardHomeFragment target;

    public DashboardHomeFragment_ViewBinding(DashboardHomeFragment target, View source) {
        this.target = target;

        // Each required lookup throws when the id is missing from the inflated layout or the view
        // found has another class.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.dbPageIndicator, "field 'mPageIndicator'", CirclePageIndicator.class);
        target.mPageIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.dbPageIndicatorLayout, "field 'mPageIndicatorLayout'", FrameLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.dbListView, "field 'mListView'", ListView.class);
        // This one and the list layout below, like mSnackbarView, are bound as plain views with no
        // cast.
        target.mCirclesLayout = Utils.findRequiredView(source, R.id.dbDevicesCirclesLayout, "field 'mCirclesLayout'");
        target.mListLayout = Utils.findRequiredView(source, R.id.dbDevicesListLayout, "field 'mListLayout'");
        target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFloatingActionButton'", FloatingActionButton.class);
        target.mDeleteDeviceArea = Utils.findRequiredViewAsType(source, R.id.delete_device_area, "field 'mDeleteDeviceArea'", RelativeLayout.class);
        target.mSnackbarView = Utils.findRequiredView(source, R.id.top_level_layout, "field 'mSnackbarView'");
    }

    @Override
    public void unbind() {
        DashboardHomeFragment target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first, so it keeps no hold on the fragment after
        // unbinding.
        this.target = null;

        target.mViewPager = null;
        target.mPageIndicator = null;
        target.mPageIndicatorLayout = null;
        target.mListView = null;
        target.mCirclesLayout = null;
        target.mListLayout = null;
        target.mFloatingActionButton = null;
        target.mDeleteDeviceArea = null;
        target.mSnackbarView = null;
    }
}
