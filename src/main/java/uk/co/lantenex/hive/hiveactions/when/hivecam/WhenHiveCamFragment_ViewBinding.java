/*
 * Connects the view fields of WhenHiveCamFragment to an inflated layout and clears them again. The
 * constructor finds each view by ID under the source view and assigns it to the target. unbind
 * nulls those four fields and the stored target.
 */
package uk.co.lantenex.hive.hiveactions.when.hivecam;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;

public class WhenHiveCamFragment_ViewBinding implements Unbinder {
  private WhenHiveCamFragment target;

  public WhenHiveCamFragment_ViewBinding(WhenHiveCamFragment target, View source) {
    this.target = target;

    // A missing view, or one of another type, makes the lookup fail, naming the quoted field.
    target.mTitleBarRightButton = Utils.findRequiredViewAsType(source, R.id.title_bar_right_button, "field 'mTitleBarRightButton'", Button.class);
    target.mStepDescription = Utils.findRequiredViewAsType(source, R.id.step_description, "field 'mStepDescription'", HiveActionsStepView.class);
    target.mCameraOption = Utils.findRequiredViewAsType(source, R.id.camera_option, "field 'mCameraOption'", HiveActionsOptionView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TextView.class);
  }

  @Override
  public void unbind() {
    WhenHiveCamFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail the null check above with an
    // exception instead of running twice.
    this.target = null;

    target.mTitleBarRightButton = null;
    target.mStepDescription = null;
    target.mCameraOption = null;
    target.mTitleBar = null;
  }
}
