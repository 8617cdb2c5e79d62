/*
 * Binds NavigationRestrictedActivity's sliding panel and menu button container with required
 * lookups, failing at bind time if either is missing or of the wrong type, and nulls both on
 * unbind.
 */
package uk.co.lantenex.hive.ui.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import uk.co.lantenex.hive.R;

public class NavigationRestrictedActivity_ViewBinding implements Unbinder {
  private NavigationRestrictedActivity target;

  public NavigationRestrictedActivity_ViewBinding(NavigationRestrictedActivity target) {
    // Uses the window's decor view as the search root for the activity's views.
    this(target, target.getWindow().getDecorView());
  }

  public NavigationRestrictedActivity_ViewBinding(NavigationRestrictedActivity target,
      View source) {
    this.target = target;

    target.mSlidingLayoutView = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingLayoutView'", SlidingUpPanelLayout.class);
    target.mMenuButton = Utils.findRequiredView(source, R.id.menuButtonLayout, "field 'mMenuButton'");
  }

  @Override
  public void unbind() {
    NavigationRestrictedActivity target = this.target;
    // Throws on a second unbind, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingLayoutView = null;
    target.mMenuButton = null;
  }
}
