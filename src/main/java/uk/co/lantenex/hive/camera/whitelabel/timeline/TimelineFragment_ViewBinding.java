/*
 * Finds TimelineFragment's message text, progress bar, swipe-refresh layout, recycler, root
 * container and snackbar anchor in its inflated layout, and writes them into its fields. unbind
 * sets the same six fields back to null. The fragment keeps this Unbinder from ButterKnife.bind
 * and calls unbind in onDestroyView, after which those fields must not be used.
 */
package uk.co.lantenex.hive.camera.whitelabel.timeline;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class TimelineFragment_ViewBinding implements Unbinder {
    private TimelineFragment target;

    public TimelineFragment_ViewBinding(TimelineFragment target, View source) {
        this.target = target;

        // Every typed lookup throws if its id is absent or the view has a different class, so a
        // layout change breaks at bind time.
        target.mWhitelabelTimelineMsg = Utils.findRequiredViewAsType(source, R.id.whitelabel_timeline_msg, "field 'mWhitelabelTimelineMsg'", TextView.class);
        target.mWhitelabelTimelineProgress = Utils.findRequiredViewAsType(source, R.id.whitelabel_timeline_progress, "field 'mWhitelabelTimelineProgress'", ProgressBar.class);
        target.mWhitelabelTimelineSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.whitelabel_timeline_swipe_refresh, "field 'mWhitelabelTimelineSwipeRefresh'", SwipeRefreshLayout.class);
        target.mWhitelabelTimelineRecycler = Utils.findRequiredViewAsType(source, R.id.whitelabel_timeline_recycler, "field 'mWhitelabelTimelineRecycler'", RecyclerView.class);
        target.mWhitelabelTimelineRootContainer = Utils.findRequiredViewAsType(source, R.id.whitelabel_timeline_root_container, "field 'mWhitelabelTimelineRootContainer'", LinearLayout.class);
        // The snackbar anchor is fetched as a plain View, so only its presence is checked, not its
        // class.
        target.blockingSnackbarView = Utils.findRequiredView(source, R.id.blocking_snackbar_view, "field 'blockingSnackbarView'");
    }

    @Override
    public void unbind() {
        TimelineFragment target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail, and the nulls below release the
        // fragment's hold on the destroyed views.
        this.target = null;

        target.mWhitelabelTimelineMsg = null;
        target.mWhitelabelTimelineProgress = null;
        target.mWhitelabelTimelineSwipeRefresh = null;
        target.mWhitelabelTimelineRecycler = null;
        target.mWhitelabelTimelineRootContainer = null;
        target.blockingSnackbarView = null;
    }
}
