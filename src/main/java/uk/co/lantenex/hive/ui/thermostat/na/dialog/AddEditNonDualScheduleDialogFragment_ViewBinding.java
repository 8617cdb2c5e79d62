/*
 * Binds the single temperature wheel of the single-temperature schedule dialog from its inflated
 * control view into the fragment's field, and clears that field on unbind.
 */
package uk.co.lantenex.hive.ui.thermostat.na.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.widgets.wheel.widget.TempWheelView;

public class AddEditNonDualScheduleDialogFragment_ViewBinding implements Unbinder {
  private AddEditNonDualScheduleDialogFragment target;

  public AddEditNonDualScheduleDialogFragment_ViewBinding(AddEditNonDualScheduleDialogFragment target,
      View source) {
    this.target = target;

    // Throws if the inflated view has no heat_temp_picker of type TempWheelView.
    target.mCoolOrHeatTempWheelView = Utils.findRequiredViewAsType(source, R.id.heat_temp_picker, "field 'mCoolOrHeatTempWheelView'", TempWheelView.class);
  }

  @Override
  public void unbind() {
    AddEditNonDualScheduleDialogFragment target = this.target;
    // Clearing the target first makes a second unbind call throw instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoolOrHeatTempWheelView = null;
  }
}
