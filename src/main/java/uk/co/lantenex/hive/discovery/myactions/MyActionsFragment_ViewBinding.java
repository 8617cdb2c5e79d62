/*
 * Binds MyActionsFragment's view fields and click handlers from an inflated layout and undoes both
 * on unbind. The constructor looks up each id and fails if a required view is missing or has the
 * wrong type. It assigns each view to the fragment's field and wires three views to the fragment's
 * click methods. It keeps its own references to those three views so that unbind can remove their
 * listeners. A non-null target marks the binding as live, and unbind clears it.
 */
package uk.co.lantenex.hive.discovery.myactions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import uk.co.lantenex.hive.R;

public class MyActionsFragment_ViewBinding implements Unbinder {
  private MyActionsFragment target;

  /**
   * Kept here because the fragment has no field for this view, yet unbind still has to remove its
   * listener.
   */
  private View fabOpenView;

  private View discoverAllActionsView;

  private View slidingLayoutOverlayView;

  public MyActionsFragment_ViewBinding(final MyActionsFragment target, View source) {
    this.target = target;

    View view;
    target.mActionRecyclerView = Utils.findRequiredViewAsType(source, R.id.hive_my_actions_recycler_view, "field 'mActionRecyclerView'", RecyclerView.class);
    target.mListLayout = Utils.findRequiredView(source, R.id.hive_my_actions_list_layout, "field 'mListLayout'");
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", LinearLayout.class);
    target.mSlidingPanel = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingPanel'", SlidingUpPanelLayout.class);
    // The overlay is both a bound field and a click target, so one lookup serves both and the view
    // is also kept for unbind.
    view = Utils.findRequiredView(source, R.id.sliding_layout_overlay, "field 'mSlidingPanelOverlay' and method 'onOverlayClick'");
    target.mSlidingPanelOverlay = view;
    slidingLayoutOverlayView = view;
    // After a click, further clicks are ignored until a re-enable posted to the main thread has
    // run, so a quick double tap calls onOverlayClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOverlayClick();
      }
    });
    target.mAddDeviceActionView = Utils.findRequiredView(source, R.id.add_device_action, "field 'mAddDeviceActionView'");
    target.mAddDeviceActionTextView = Utils.findRequiredViewAsType(source, R.id.add_device_action_title, "field 'mAddDeviceActionTextView'", TextView.class);
    target.mFiltersLayout = Utils.findRequiredViewAsType(source, R.id.hive_my_actions_filters_layout, "field 'mFiltersLayout'", MyActionsFilterLayout.class);
    target.mShadowView = Utils.findRequiredView(source, R.id.hive_my_actions_shadow, "field 'mShadowView'");
    target.mProgressBarLayout = Utils.findRequiredViewAsType(source, R.id.remove_action_progress_bar_fl, "field 'mProgressBarLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.fab_open, "method 'onFabClick'");
    fabOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.discover_all_actions, "method 'onDiscoverAllActionsClick'");
    discoverAllActionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscoverAllActionsClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyActionsFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionRecyclerView = null;
    target.mListLayout = null;
    target.mEmptyView = null;
    target.mSlidingPanel = null;
    target.mSlidingPanelOverlay = null;
    target.mAddDeviceActionView = null;
    target.mAddDeviceActionTextView = null;
    target.mFiltersLayout = null;
    target.mShadowView = null;
    target.mProgressBarLayout = null;

    // Removing the listeners drops their captured references to the fragment.
    slidingLayoutOverlayView.setOnClickListener(null);
    slidingLayoutOverlayView = null;
    fabOpenView.setOnClickListener(null);
    fabOpenView = null;
    discoverAllActionsView.setOnClickListener(null);
    discoverAllActionsView = null;
  }
}
