/*
 * Finds the base wheel and its layout in the inflated view and stores them in the fragment's
 * fields; unbind clears them.
 */
package uk.co.lantenex.hive.ui.thermostat.na.picker;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;

public class NaTempPickerFragment_ViewBinding implements Unbinder {
  private NaTempPickerFragment target;

  public NaTempPickerFragment_ViewBinding(NaTempPickerFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so any subclass layout
    // must contain both ids.
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.tempPicker, "field 'mTempPicker'", TempWheelView.class);
    target.mTempPickerLayout = Utils.findRequiredViewAsType(source, R.id.tempPickerLayout, "field 'mTempPickerLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NaTempPickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTempPicker = null;
    target.mTempPickerLayout = null;
  }
}
