/*
 * Connects WhileDarkOutsideFragment's eight view fields to the views in an inflated layout,
 * looking each one up by id and type. unbind then clears them, and it may be called only once.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.darkoutside;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;

public class WhileDarkOutsideFragment_ViewBinding implements Unbinder {
  private WhileDarkOutsideFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing or its view is not of the given class, and
   * the quoted field name goes into that error message.
   */
  public WhileDarkOutsideFragment_ViewBinding(WhileDarkOutsideFragment target, View source) {
    this.target = target;

    target.mTitleBarRightButton = Utils.findRequiredViewAsType(source, R.id.title_bar_right_button, "field 'mTitleBarRightButton'", Button.class);
    target.mToolbarTrashButton = Utils.findRequiredViewAsType(source, R.id.title_bar_trash_button, "field 'mToolbarTrashButton'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TextView.class);
    target.mStepDescription = Utils.findRequiredViewAsType(source, R.id.step_description, "field 'mStepDescription'", HiveActionsStepView.class);
    target.mFromSunsetOption = Utils.findRequiredViewAsType(source, R.id.from_sunset_option, "field 'mFromSunsetOption'", HiveActionsOptionView.class);
    target.mUntilSunriseOption = Utils.findRequiredViewAsType(source, R.id.until_sunrise_option, "field 'mUntilSunriseOption'", HiveActionsOptionView.class);
    target.mNextSunsetTime = Utils.findRequiredViewAsType(source, R.id.next_sunset_time, "field 'mNextSunsetTime'", TextView.class);
    target.mNextSunriseTime = Utils.findRequiredViewAsType(source, R.id.next_sunrise_time, "field 'mNextSunriseTime'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading the target and then nulling it before the fields are cleared makes a second unbind
    // throw rather than pass silently.
    WhileDarkOutsideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the fragment's references to views that no longer exist.
    target.mTitleBarRightButton = null;
    target.mToolbarTrashButton = null;
    target.mTitleBar = null;
    target.mStepDescription = null;
    target.mFromSunsetOption = null;
    target.mUntilSunriseOption = null;
    target.mNextSunsetTime = null;
    target.mNextSunriseTime = null;
  }
}
