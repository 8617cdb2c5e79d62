/*
 * Finds each @BindView field of ThenPlugFragment in the inflated view and assigns it, then clears
 * those fields again on unbind. findRequiredViewAsType fails when an id is absent from the layout
 * or the view has a different type, and its quoted text names the field in that error.
 */
package uk.co.lantenex.hive.hiveactions.then.plug;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsOptionView;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;

public class ThenPlugFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; null afterwards marks the binding as already cleared.
   */
  private ThenPlugFragment target;

  public ThenPlugFragment_ViewBinding(ThenPlugFragment target, View source) {
    this.target = target;

    // Each id must exist in the layout passed as source, with a view type matching the declared
    // field type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TextView.class);
    target.mTitleBarRightButton = Utils.findRequiredViewAsType(source, R.id.title_bar_right_button, "field 'mTitleBarRightButton'", Button.class);
    target.mToolbarTrashButton = Utils.findRequiredViewAsType(source, R.id.title_bar_trash_button, "field 'mToolbarTrashButton'", TextView.class);
    target.mStepDescription = Utils.findRequiredViewAsType(source, R.id.step_description, "field 'mStepDescription'", HiveActionsStepView.class);
    target.mPlugOption = Utils.findRequiredViewAsType(source, R.id.plug_option, "field 'mPlugOption'", HiveActionsOptionView.class);
    target.mPlugModeOption = Utils.findRequiredViewAsType(source, R.id.turn_plug_option, "field 'mPlugModeOption'", HiveActionsOptionView.class);
    target.mDurationOption = Utils.findRequiredViewAsType(source, R.id.duration_option, "field 'mDurationOption'", HiveActionsOptionView.class);
  }

  @Override
  public void unbind() {
    ThenPlugFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so this binding no longer refers to the fragment.
    this.target = null;

    // Nulling the fields lets the destroyed views be freed while the fragment instance lives on.
    target.mTitleBar = null;
    target.mTitleBarRightButton = null;
    target.mToolbarTrashButton = null;
    target.mStepDescription = null;
    target.mPlugOption = null;
    target.mPlugModeOption = null;
    target.mDurationOption = null;
  }
}
