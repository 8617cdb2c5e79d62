/*
 * ButterKnife Unbinder that fills ConfirmDialogFragment's four view fields from the inflated
 * layout and clears them again. ButterKnife.bind creates it in onViewCreated, and the fragment's
 * onDestroyView calls unbind.
 */
package uk.co.lantenex.hive.hiveactions.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class ConfirmDialogFragment_ViewBinding implements Unbinder {
  private ConfirmDialogFragment target;

  public ConfirmDialogFragment_ViewBinding(ConfirmDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and names the field in the message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleView'", TextView.class);
    target.mBodyView = Utils.findRequiredViewAsType(source, R.id.text_body, "field 'mBodyView'", TextView.class);
    target.mCancelButton = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'mCancelButton'", Button.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.button_confirm, "field 'mConfirmButton'", Button.class);
  }

  @Override
  public void unbind() {
    ConfirmDialogFragment target = this.target;
    // unbind works once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mBodyView = null;
    target.mCancelButton = null;
    target.mConfirmButton = null;
  }
}
