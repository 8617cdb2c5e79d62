/*
 * ButterKnife Unbinder that assigns HiveActionsDialogFragment's title, two button fields and
 * NumberPicker from the inflated layout, and nulls them all on unbind.
 */
package uk.co.lantenex.hive.hiveactions.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.holoeverywhere.widget.NumberPicker;

import uk.co.lantenex.hive.R;

public class HiveActionsDialogFragment_ViewBinding implements Unbinder {

  private HiveActionsDialogFragment target;

  public HiveActionsDialogFragment_ViewBinding(HiveActionsDialogFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    // Both buttons are looked up as TextView to match the fragment's field types. A missing id or
    // a view of another type throws, naming the field.
    target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.positiveBtn, "field 'mPositiveButton'", TextView.class);
    target.mNegativeButton = Utils.findRequiredViewAsType(source, R.id.negativeBtn, "field 'mNegativeButton'", TextView.class);
    target.mPicker = Utils.findRequiredViewAsType(source, R.id.actionsVariables, "field 'mPicker'", NumberPicker.class);
  }

  @Override
  public void unbind() {
    HiveActionsDialogFragment target = this.target;
    // target is already null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPositiveButton = null;
    target.mNegativeButton = null;
    target.mPicker = null;
  }
}
