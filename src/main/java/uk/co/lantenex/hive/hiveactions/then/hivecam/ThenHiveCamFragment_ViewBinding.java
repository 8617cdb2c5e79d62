/*
 * Fills the HiveCam editor's six view fields from the inflated layout by id with a type check, and
 * nulls them again on unbind.
 */
package uk.co.lantenex.hive.hiveactions.then.hivecam;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;

public class ThenHiveCamFragment_ViewBinding implements Unbinder {
  private ThenHiveCamFragment target;

  /**
   * A missing id or a view of another type fails here with a message naming the field, rather than
   * leaving the field null.
   */
  public ThenHiveCamFragment_ViewBinding(ThenHiveCamFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TextView.class);
    target.mTitleBarRightButton = Utils.findRequiredViewAsType(source, R.id.title_bar_right_button, "field 'mTitleBarRightButton'", Button.class);
    target.mToolbarTrashButton = Utils.findRequiredViewAsType(source, R.id.title_bar_trash_button, "field 'mToolbarTrashButton'", TextView.class);
    target.mStepDescription = Utils.findRequiredViewAsType(source, R.id.step_description, "field 'mStepDescription'", HiveActionsStepView.class);
    target.mCameraOption = Utils.findRequiredViewAsType(source, R.id.camera_option, "field 'mCameraOption'", HiveActionsOptionView.class);
    // The mode field comes from the mode_option id, unlike the heating editor, which uses
    // set_to_option.
    target.mModeOption = Utils.findRequiredViewAsType(source, R.id.mode_option, "field 'mModeOption'", HiveActionsOptionView.class);
  }

  @Override
  public void unbind() {
    ThenHiveCamFragment target = this.target;
    // Unbinding twice throws; the target reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTitleBarRightButton = null;
    target.mToolbarTrashButton = null;
    target.mStepDescription = null;
    target.mCameraOption = null;
    target.mModeOption = null;
  }
}
