/*
 * Assigns the dialog's title, body and two button TextViews by looking them up by id in the given
 * view. unbind releases those references and clears the target.
 */
package uk.co.lantenex.hive.activehub.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HubUpgradeWarningDialogFragment_ViewBinding implements Unbinder {
  private HubUpgradeWarningDialogFragment target;

  public HubUpgradeWarningDialogFragment_ViewBinding(HubUpgradeWarningDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is absent or the view found is not a
    // TextView, so the layout must contain all four ids.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mTextBodyView = Utils.findRequiredViewAsType(source, R.id.textBody, "field 'mTextBodyView'", TextView.class);
    target.mNegativeButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'mNegativeButton'", TextView.class);
    target.mPositiveButton = Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'mPositiveButton'", TextView.class);
  }

  @Override
  public void unbind() {
    HubUpgradeWarningDialogFragment target = this.target;
    // After a first unbind, target is null, so calling unbind again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTextBodyView = null;
    target.mNegativeButton = null;
    target.mPositiveButton = null;
  }
}
