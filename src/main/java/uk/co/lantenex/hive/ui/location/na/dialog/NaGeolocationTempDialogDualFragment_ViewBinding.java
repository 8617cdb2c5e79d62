/*
 * Binds the cool and heat wheels of the dual temperature dialog into its fields by id, and clears
 * them on unbind. Each lookup throws if the id is missing or the view is not a TempWheelView.
 * Unbind nulls its target first, so a second call throws IllegalStateException.
 */
package uk.co.lantenex.hive.ui.location.na.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;

public class NaGeolocationTempDialogDualFragment_ViewBinding implements Unbinder {
  private NaGeolocationTempDialogDualFragment target;

  public NaGeolocationTempDialogDualFragment_ViewBinding(NaGeolocationTempDialogDualFragment target,
      View source) {
    this.target = target;

    // The quoted field name appears in the exception if this lookup fails.
    target.tempWheelCool = Utils.findRequiredViewAsType(source, R.id.temp_picker_cool, "field 'tempWheelCool'", TempWheelView.class);
    target.tempWheelHeat = Utils.findRequiredViewAsType(source, R.id.temp_picker_heat, "field 'tempWheelHeat'", TempWheelView.class);
  }

  @Override
  public void unbind() {
    NaGeolocationTempDialogDualFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tempWheelCool = null;
    target.tempWheelHeat = null;
  }
}
