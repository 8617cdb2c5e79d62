/*
 * Connects EditHiveActionFragment's fourteen annotated fields to views found by id in the
 * fragment's inflated layout, and clears them in unbind. Unlike the dialog's binding it attaches
 * no listeners, because the fragment sets its own click handlers in onCreateView, so unbind only
 * has fields to null out.
 */
package uk.co.lantenex.hive.hiveactions.personalise;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.hiveactions.widgets.HiveActionsStepView;
import uk.co.lantenex.hive.ui.views.HiveSwitchCompat;

public class EditHiveActionFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; its null value is what makes a repeat unbind throw.
   */
  private EditHiveActionFragment target;

  public EditHiveActionFragment_ViewBinding(EditHiveActionFragment target, View source) {
    this.target = target;

    // Each lookup casts to the field's type, and the quoted description names the field in the
    // error raised when the id is not in the layout or the view has another type.
    target.mWhenBlock = Utils.findRequiredViewAsType(source, R.id.when_block, "field 'mWhenBlock'", HiveActionsStepView.class);
    // mWhileSection is a plain View, so no cast is needed.
    target.mWhileSection = Utils.findRequiredView(source, R.id.while_section, "field 'mWhileSection'");
    target.mAddWhileBlock = Utils.findRequiredViewAsType(source, R.id.add_while_block, "field 'mAddWhileBlock'", FrameLayout.class);
    target.mWhileBlocks = Utils.findRequiredViewAsType(source, R.id.while_blocks, "field 'mWhileBlocks'", ViewGroup.class);
    target.mThenBlocks = Utils.findRequiredViewAsType(source, R.id.then_blocks, "field 'mThenBlocks'", ViewGroup.class);
    target.mAddThenBlock = Utils.findRequiredViewAsType(source, R.id.add_then_block, "field 'mAddThenBlock'", FrameLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TextView.class);
    // The title bar's right and left buttons are stored as the save and cancel buttons that the
    // fragment relabels and wires.
    target.mSaveButton = Utils.findRequiredViewAsType(source, R.id.title_bar_right_button, "field 'mSaveButton'", Button.class);
    target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.title_bar_left_button, "field 'mCancelButton'", Button.class);
    target.mProgressBarLayout = Utils.findRequiredViewAsType(source, R.id.edit_action_progress_bar_fl, "field 'mProgressBarLayout'", ViewGroup.class);
    target.mEnableSwitch = Utils.findRequiredViewAsType(source, R.id.enable_switch, "field 'mEnableSwitch'", HiveSwitchCompat.class);
    target.mSwitchLayout = Utils.findRequiredViewAsType(source, R.id.enable_switch_layout, "field 'mSwitchLayout'", ViewGroup.class);
    target.mPersonaliseTextView = Utils.findRequiredViewAsType(source, R.id.personalise_text, "field 'mPersonaliseTextView'", TextView.class);
    target.mRemoveActionButton = Utils.findRequiredViewAsType(source, R.id.button_remove, "field 'mRemoveActionButton'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    EditHiveActionFragment target = this.target;
    // A second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
    target.mWhenBlock = null;
    target.mWhileSection = null;
    target.mAddWhileBlock = null;
    target.mWhileBlocks = null;
    target.mThenBlocks = null;
    target.mAddThenBlock = null;
    target.mTitleBar = null;
    target.mSaveButton = null;
    target.mCancelButton = null;
    target.mProgressBarLayout = null;
    target.mEnableSwitch = null;
    target.mSwitchLayout = null;
    target.mPersonaliseTextView = null;
    target.mRemoveActionButton = null;
  }
}
