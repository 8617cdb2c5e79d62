/*
 * Wires the heating editor's view fields to views found by id in the inflated layout, checking
 * each view's type. unbind clears them again.
 */
package uk.co.lantenex.hive.hiveactions.then.heating;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;

public class ThenHeatingFragment_ViewBinding implements Unbinder {
  private ThenHeatingFragment target;

  /**
   * Each lookup fails at once with a message naming the field if the id is absent or the view has
   * another type, so a layout change breaks binding rather than leaving a null field.
   */
  public ThenHeatingFragment_ViewBinding(ThenHeatingFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TextView.class);
    target.mTitleBarRightButton = Utils.findRequiredViewAsType(source, R.id.title_bar_right_button, "field 'mTitleBarRightButton'", Button.class);
    target.mToolbarTrashButton = Utils.findRequiredViewAsType(source, R.id.title_bar_trash_button, "field 'mToolbarTrashButton'", TextView.class);
    target.mStepDescription = Utils.findRequiredViewAsType(source, R.id.step_description, "field 'mStepDescription'", HiveActionsStepView.class);
    target.mZoneOption = Utils.findRequiredViewAsType(source, R.id.zone_option, "field 'mZoneOption'", HiveActionsOptionView.class);
    // The mode field is bound to the set_to_option id, so the layout must keep that id for the
    // mode row.
    target.mModeOption = Utils.findRequiredViewAsType(source, R.id.set_to_option, "field 'mModeOption'", HiveActionsOptionView.class);
    target.mTargetOption = Utils.findRequiredViewAsType(source, R.id.target_option, "field 'mTargetOption'", HiveActionsOptionView.class);
    target.mDurationOption = Utils.findRequiredViewAsType(source, R.id.duration_option, "field 'mDurationOption'", HiveActionsOptionView.class);
  }

  @Override
  public void unbind() {
    ThenHeatingFragment target = this.target;
    // A second unbind throws; target is cleared before the fields are nulled, so this binding no
    // longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTitleBarRightButton = null;
    target.mToolbarTrashButton = null;
    target.mStepDescription = null;
    target.mZoneOption = null;
    target.mModeOption = null;
    target.mTargetOption = null;
    target.mDurationOption = null;
  }
}
