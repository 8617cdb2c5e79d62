/*
 * Binds the single dialog's temperature wheel by id into tempWheelView and clears it on unbind.
 * The lookup throws if the id is missing or the view is not a TempWheelView; a second unbind
 * throws because the target is nulled first.
 */
package uk.co.lantenex.hive.ui.location.na.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;

public class NaGeolocationTempDialogSingleFragment_ViewBinding implements Unbinder {
  private NaGeolocationTempDialogSingleFragment target;

  public NaGeolocationTempDialogSingleFragment_ViewBinding(NaGeolocationTempDialogSingleFragment target,
      View source) {
    this.target = target;

    target.tempWheelView = Utils.findRequiredViewAsType(source, R.id.temp_picker, "field 'tempWheelView'", TempWheelView.class);
  }

  @Override
  public void unbind() {
    NaGeolocationTempDialogSingleFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tempWheelView = null;
  }
}
