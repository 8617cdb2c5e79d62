/*
 * Connects the view fields of WhenContactSensorFragment to an inflated layout and clears them
 * again. The constructor looks up each field's view by ID under the source view and assigns it to
 * the target. unbind nulls the same five fields. The stored target reference lets unbind succeed
 * only once.
 */
package uk.co.lantenex.hive.hiveactions.when.contact;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;

public class WhenContactSensorFragment_ViewBinding implements Unbinder {
  private WhenContactSensorFragment target;

  public WhenContactSensorFragment_ViewBinding(WhenContactSensorFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing view, or one of another type, fails here with the quoted
    // field name in the message.
    target.mTitleBarRightButton = Utils.findRequiredViewAsType(source, R.id.title_bar_right_button, "field 'mTitleBarRightButton'", Button.class);
    target.mStepDescription = Utils.findRequiredViewAsType(source, R.id.step_description, "field 'mStepDescription'", HiveActionsStepView.class);
    target.mSensorOption = Utils.findRequiredViewAsType(source, R.id.sensor_option, "field 'mSensorOption'", HiveActionsOptionView.class);
    target.mStateOption = Utils.findRequiredViewAsType(source, R.id.state_option, "field 'mStateOption'", HiveActionsOptionView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TextView.class);
  }

  @Override
  public void unbind() {
    WhenContactSensorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call hits the null check above
    // and throws.
    this.target = null;

    target.mTitleBarRightButton = null;
    target.mStepDescription = null;
    target.mSensorOption = null;
    target.mStateOption = null;
    target.mTitleBar = null;
  }
}
