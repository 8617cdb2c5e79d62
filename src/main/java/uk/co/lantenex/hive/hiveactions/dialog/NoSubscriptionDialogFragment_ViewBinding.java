/*
 * ButterKnife Unbinder that assigns NoSubscriptionDialogFragment's three Button fields from the
 * inflated layout and clears them on unbind.
 */
package uk.co.lantenex.hive.hiveactions.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class NoSubscriptionDialogFragment_ViewBinding implements Unbinder {
  private NoSubscriptionDialogFragment target;

  public NoSubscriptionDialogFragment_ViewBinding(NoSubscriptionDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is not a Button, naming the field in the
    // message.
    target.mLeftButton = Utils.findRequiredViewAsType(source, R.id.button_left, "field 'mLeftButton'", Button.class);
    target.mMiddleButton = Utils.findRequiredViewAsType(source, R.id.button_middle, "field 'mMiddleButton'", Button.class);
    target.mRightButton = Utils.findRequiredViewAsType(source, R.id.button_right, "field 'mRightButton'", Button.class);
  }

  @Override
  public void unbind() {
    NoSubscriptionDialogFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftButton = null;
    target.mMiddleButton = null;
    target.mRightButton = null;
  }
}
