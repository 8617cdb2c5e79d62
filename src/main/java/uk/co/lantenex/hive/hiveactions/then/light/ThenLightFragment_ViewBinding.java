/*
 * Finds each @BindView field of ThenLightFragment in the inflated view and assigns it, then clears
 * those fields in unbind. ButterKnife.bind in onCreateView builds this object from the fragment
 * and its root view. Each lookup fails with an error naming the field if the id is absent or the
 * view has the wrong type, so the layout must contain all eight views, including options the
 * fragment may later hide.
 */
package uk.co.lantenex.hive.hiveactions.then.light;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;

public class ThenLightFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so the fields can be cleared later. Null means the bindings have already been
   * released.
   */
  private ThenLightFragment target;

  public ThenLightFragment_ViewBinding(ThenLightFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TextView.class);
    target.mTitleBarRightButton = Utils.findRequiredViewAsType(source, R.id.title_bar_right_button, "field 'mTitleBarRightButton'", Button.class);
    target.mToolbarTrashButton = Utils.findRequiredViewAsType(source, R.id.title_bar_trash_button, "field 'mToolbarTrashButton'", TextView.class);
    target.mStepDescription = Utils.findRequiredViewAsType(source, R.id.step_description, "field 'mStepDescription'", HiveActionsStepView.class);
    target.mLightOption = Utils.findRequiredViewAsType(source, R.id.light_option, "field 'mLightOption'", HiveActionsOptionView.class);
    target.mLightModeOption = Utils.findRequiredViewAsType(source, R.id.turn_light_option, "field 'mLightModeOption'", HiveActionsOptionView.class);
    target.mLightBrightnessOption = Utils.findRequiredViewAsType(source, R.id.light_brightness_option, "field 'mLightBrightnessOption'", HiveActionsOptionView.class);
    target.mLightDurationOption = Utils.findRequiredViewAsType(source, R.id.light_duration_option, "field 'mLightDurationOption'", HiveActionsOptionView.class);
  }

  @Override
  public void unbind() {
    ThenLightFragment target = this.target;
    // Calling unbind twice throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every bound field to null drops the fragment's references to the view hierarchy it
    // was bound to.
    target.mTitleBar = null;
    target.mTitleBarRightButton = null;
    target.mToolbarTrashButton = null;
    target.mStepDescription = null;
    target.mLightOption = null;
    target.mLightModeOption = null;
    target.mLightBrightnessOption = null;
    target.mLightDurationOption = null;
  }
}
