/*
 * Looks up the dialog's two option buttons in the inflated view by id and type, and clears them
 * again on unbind. Both lookups are required, so a missing id or a view of the wrong type fails at
 * bind time.
 */
package uk.co.lantenex.hive.ui.dialogs;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class SetHumidityControllerTypeDialog_ViewBinding implements Unbinder {
  private SetHumidityControllerTypeDialog target;

  public SetHumidityControllerTypeDialog_ViewBinding(SetHumidityControllerTypeDialog target,
      View source) {
    this.target = target;

    target.optionHumidifier = Utils.findRequiredViewAsType(source, R.id.dialog_humidity_option_humidifier, "field 'optionHumidifier'", Button.class);
    target.optionDehumidifier = Utils.findRequiredViewAsType(source, R.id.dialog_humidity_option_dehumidifier, "field 'optionDehumidifier'", Button.class);
  }

  @Override
  public void unbind() {
    SetHumidityControllerTypeDialog target = this.target;
    // A second unbind throws instead of doing nothing, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionHumidifier = null;
    target.optionDehumidifier = null;
  }
}
