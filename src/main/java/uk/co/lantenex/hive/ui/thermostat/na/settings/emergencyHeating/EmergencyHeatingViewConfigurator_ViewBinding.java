/*
 * Assigns the on button, off button and radio group of an EmergencyHeatingViewConfigurator from a
 * source view by id, each checked by ButterKnife to exist with the expected widget type, and nulls
 * them again on unbind.
 */
package uk.co.lantenex.hive.ui.thermostat.na.settings.emergencyHeating;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class EmergencyHeatingViewConfigurator_ViewBinding implements Unbinder {
  private EmergencyHeatingViewConfigurator target;

  public EmergencyHeatingViewConfigurator_ViewBinding(EmergencyHeatingViewConfigurator target,
      View source) {
    this.target = target;

    target.mEmergencyHeatingOn = Utils.findRequiredViewAsType(source, R.id.btn_eh_on, "field 'mEmergencyHeatingOn'", RadioButton.class);
    target.mEmergencyHeatingOff = Utils.findRequiredViewAsType(source, R.id.btn_eh_off, "field 'mEmergencyHeatingOff'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    EmergencyHeatingViewConfigurator target = this.target;
    // Clearing target below makes a repeated unbind throw instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmergencyHeatingOn = null;
    target.mEmergencyHeatingOff = null;
    target.mRadioGroup = null;
  }
}
