/*
 * Binds the bottom-drawer activity's menu, top bar, dashboard edit controls and offer button
 * fields to views in its layout, and clears all of them on unbind. Every lookup is required, so a
 * missing id or a view of the wrong type fails at bind time, with the quoted field description
 * naming the field in the error.
 */
package uk.co.lantenex.hive.ui.base;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.views.AnimatedExpandableListView;
import uk.co.lantenex.hive.ui.views.PulseBackground;

public class HiveBottomDrawerActivity_ViewBinding implements Unbinder {
  private HiveBottomDrawerActivity target;

  public HiveBottomDrawerActivity_ViewBinding(HiveBottomDrawerActivity target) {
    // Activities bind against their window's decor view, so any view in the whole window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public HiveBottomDrawerActivity_ViewBinding(HiveBottomDrawerActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, so these fields are never null after
    // construction.
    target.mCloseButton = Utils.findRequiredView(source, R.id.full_product_menu_button_close, "field 'mCloseButton'");
    target.mShowMenuButton = Utils.findRequiredView(source, R.id.full_product_menu_button_show, "field 'mShowMenuButton'");
    target.mHideMenuButton = Utils.findRequiredView(source, R.id.full_product_menu_button_hide, "field 'mHideMenuButton'");
    // The AsType variant also checks the found view is an instance of the given class before
    // assigning it.
    target.mSlidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.mDashboardEditModeApply = Utils.findRequiredViewAsType(source, R.id.tv_dashboard_edit_mode_apply, "field 'mDashboardEditModeApply'", TextView.class);
    target.mDashboardEditModeCancel = Utils.findRequiredViewAsType(source, R.id.tv_dashboard_edit_mode_cancel, "field 'mDashboardEditModeCancel'", TextView.class);
    target.mMenuTopBar = Utils.findRequiredView(source, R.id.menu_top_bar, "field 'mMenuTopBar'");
    target.mMenuTitle = Utils.findRequiredViewAsType(source, R.id.menu_title, "field 'mMenuTitle'", TextView.class);
    target.mLocationSpinner = Utils.findRequiredViewAsType(source, R.id.location_spinner, "field 'mLocationSpinner'", Spinner.class);
    target.mMenuListView = Utils.findRequiredViewAsType(source, R.id.full_product_menu_list, "field 'mMenuListView'", AnimatedExpandableListView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.navigation_view_list, "field 'mListView'", ListView.class);
    target.mPulseBackground = Utils.findRequiredViewAsType(source, R.id.new_offer_button_background, "field 'mPulseBackground'", PulseBackground.class);
    target.mNewOfferButton = Utils.findRequiredViewAsType(source, R.id.new_offer_button, "field 'mNewOfferButton'", TextView.class);
    target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.full_product_top_bar, "field 'mTopBarLayout'", RelativeLayout.class);
    target.mDashboardButtonContainer = Utils.findRequiredView(source, R.id.dashboardViewFlipperButtonContainer, "field 'mDashboardButtonContainer'");
    target.mRefreshButtonContainer = Utils.findRequiredView(source, R.id.refresh_container, "field 'mRefreshButtonContainer'");
    target.mMenuButtonContainer = Utils.findRequiredView(source, R.id.menuButtonLayout, "field 'mMenuButtonContainer'");
    target.mTitleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
  }

  @Override
  public void unbind() {
    HiveBottomDrawerActivity target = this.target;
    // Clearing target first makes a repeated unbind fail, instead of nulling fields on an already
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each of the 18 bound fields so the views are not held after the activity's views are
    // released.
    target.mCloseButton = null;
    target.mShowMenuButton = null;
    target.mHideMenuButton = null;
    target.mSlidingUpPanelLayout = null;
    target.mDashboardEditModeApply = null;
    target.mDashboardEditModeCancel = null;
    target.mMenuTopBar = null;
    target.mMenuTitle = null;
    target.mLocationSpinner = null;
    target.mMenuListView = null;
    target.mListView = null;
    target.mPulseBackground = null;
    target.mNewOfferButton = null;
    target.mTopBarLayout = null;
    target.mDashboardButtonContainer = null;
    target.mRefreshButtonContainer = null;
    target.mMenuButtonContainer = null;
    target.mTitleContainer = null;
  }
}
