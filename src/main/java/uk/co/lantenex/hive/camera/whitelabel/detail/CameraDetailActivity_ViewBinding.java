/*
 * Looks up the six views that CameraDetailActivity marks with BindView, assigns them to its
 * fields, and clears them again on unbind.
 */
package uk.co.lantenex.hive.camera.whitelabel.detail;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class CameraDetailActivity_ViewBinding implements Unbinder {
  private CameraDetailActivity target;

  public CameraDetailActivity_ViewBinding(CameraDetailActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public CameraDetailActivity_ViewBinding(CameraDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, so a layout change fails at bind time rather than later when the field is used.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mOfflineFragmentContainer = Utils.findRequiredView(source, R.id.offline_fragment_container, "field 'mOfflineFragmentContainer'");
    target.mBlockingSnackBarView = Utils.findRequiredView(source, R.id.blocking_snackbar_view, "field 'mBlockingSnackBarView'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", TouchBlockingViewPager.class);
  }

  @Override
  public void unbind() {
    CameraDetailActivity target = this.target;
    // The first unbind clears target, so a second call finds null and throws instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mTabLayout = null;
    target.mOfflineFragmentContainer = null;
    target.mBlockingSnackBarView = null;
    target.mViewPager = null;
  }
}
