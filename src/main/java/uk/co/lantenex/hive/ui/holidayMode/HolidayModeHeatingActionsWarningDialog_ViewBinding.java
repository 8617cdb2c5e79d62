/*
 * Sets the dialog's Continue button field from the inflated layout and clears it on unbind. Lookup
 * fails if the view is missing or is not a Button.
 */
package uk.co.lantenex.hive.ui.holidayMode;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HolidayModeHeatingActionsWarningDialog_ViewBinding implements Unbinder {
  private HolidayModeHeatingActionsWarningDialog target;

  public HolidayModeHeatingActionsWarningDialog_ViewBinding(HolidayModeHeatingActionsWarningDialog target, View source) {
    this.target = target;

    target.mContinueButton = Utils.findRequiredViewAsType(source, R.id.action_continue, "field 'mContinueButton'", Button.class);
  }

  @Override
  public void unbind() {
    HolidayModeHeatingActionsWarningDialog target = this.target;
    // Unbinding twice throws here, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContinueButton = null;
  }
}
