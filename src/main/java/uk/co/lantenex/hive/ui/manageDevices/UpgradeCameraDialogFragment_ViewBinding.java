/*
 * Looks up the dialog's positive and negative buttons as TextViews, assigns them to mUpdate and
 * mCancel, and clears both on unbind.
 */
package uk.co.lantenex.hive.ui.manageDevices;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

/**
 * Implements Unbinder itself and calls no super binding, unlike the fragment bindings, since the
 * dialog extends DialogFragment directly.
 */
public class UpgradeCameraDialogFragment_ViewBinding implements Unbinder {
  private UpgradeCameraDialogFragment target;

  public UpgradeCameraDialogFragment_ViewBinding(UpgradeCameraDialogFragment target,
      View source) {
    this.target = target;

    // Both lookups are required, so a layout without either id, or with a non-TextView under it,
    // fails here.
    target.mUpdate = Utils.findRequiredViewAsType(source, R.id.positive_button, "field 'mUpdate'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.negative_button, "field 'mCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    UpgradeCameraDialogFragment target = this.target;
    // Throws on a second call, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpdate = null;
    target.mCancel = null;
  }
}
