/*
 * Fills and clears the WhenSunriseSunsetFragment fields marked @BindView: the constructor resolves
 * seven views by id from the inflated layout, and unbind nulls them so the fragment stops holding
 * those views.
 */
package uk.co.lantenex.hive.hiveactions.when.sunrisesunset;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;

public class WhenSunriseSunsetFragment_ViewBinding implements Unbinder {
  private WhenSunriseSunsetFragment target;

  public WhenSunriseSunsetFragment_ViewBinding(WhenSunriseSunsetFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another class, naming the quoted
    // field in the message, so the layout has to contain every one of these ids,
    // state_tip_description included.
    target.mTitleBarRightButton = Utils.findRequiredViewAsType(source, R.id.title_bar_right_button, "field 'mTitleBarRightButton'", Button.class);
    target.mStepDescription = Utils.findRequiredViewAsType(source, R.id.step_description, "field 'mStepDescription'", HiveActionsStepView.class);
    target.mStateOption = Utils.findRequiredViewAsType(source, R.id.state_option, "field 'mStateOption'", HiveActionsOptionView.class);
    target.mPreferenceOption = Utils.findRequiredViewAsType(source, R.id.preference_option, "field 'mPreferenceOption'", HiveActionsOptionView.class);
    target.mStateTipDescription = Utils.findRequiredViewAsType(source, R.id.state_tip_description, "field 'mStateTipDescription'", TextView.class);
    target.mSunriseSunsetTime = Utils.findRequiredViewAsType(source, R.id.next_sunrise_sunset_time, "field 'mSunriseSunsetTime'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TextView.class);
  }

  @Override
  public void unbind() {
    WhenSunriseSunsetFragment target = this.target;
    // A cleared target marks this binding as already undone, so a second unbind call fails here
    // rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarRightButton = null;
    target.mStepDescription = null;
    target.mStateOption = null;
    target.mPreferenceOption = null;
    target.mStateTipDescription = null;
    target.mSunriseSunsetTime = null;
    target.mTitleBar = null;
  }
}
