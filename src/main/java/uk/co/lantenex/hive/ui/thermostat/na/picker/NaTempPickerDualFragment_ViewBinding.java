/*
 * Finds the dual fragment's second wheel and its layout in the inflated view, after the super
 * constructor has bound the base fields, and clears them on unbind.
 */
package uk.co.lantenex.hive.ui.thermostat.na.picker;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;

public class NaTempPickerDualFragment_ViewBinding extends NaTempPickerFragment_ViewBinding {
  private NaTempPickerDualFragment target;

  public NaTempPickerDualFragment_ViewBinding(NaTempPickerDualFragment target, View source) {
    super(target, source);

    this.target = target;

    target.heatingTempPicker = Utils.findRequiredViewAsType(source, R.id.tempPicker2, "field 'heatingTempPicker'", TempWheelView.class);
    target.heatingTempPickerLayout = Utils.findRequiredViewAsType(source, R.id.tempPicker2Layout, "field 'heatingTempPickerLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NaTempPickerDualFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call. This class clears its
    // own fields before super.unbind clears the base ones.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heatingTempPicker = null;
    target.heatingTempPickerLayout = null;

    super.unbind();
  }
}
