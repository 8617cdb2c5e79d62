/*
 * Assigns the four mode buttons and three spacer views of a ControlModeSettingViewConfigurator
 * from a source view by id and nulls them on unbind. ButterKnife's required lookups throw if an id
 * is missing, and for the buttons also if the view is not a RadioButton. Spacers are fetched as
 * plain views, so any widget type fits.
 */
package uk.co.lantenex.hive.ui.thermostat.na.settings.mode;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class ControlModeSettingViewConfigurator_ViewBinding implements Unbinder {
  private ControlModeSettingViewConfigurator target;

  public ControlModeSettingViewConfigurator_ViewBinding(ControlModeSettingViewConfigurator target,
      View source) {
    this.target = target;

    target.dual = Utils.findRequiredViewAsType(source, R.id.dual, "field 'dual'", RadioButton.class);
    target.dualPadder = Utils.findRequiredView(source, R.id.dualPadder, "field 'dualPadder'");
    target.heat = Utils.findRequiredViewAsType(source, R.id.heat, "field 'heat'", RadioButton.class);
    target.heatPadder = Utils.findRequiredView(source, R.id.heatPadder, "field 'heatPadder'");
    target.cool = Utils.findRequiredViewAsType(source, R.id.cool, "field 'cool'", RadioButton.class);
    target.coolPadder = Utils.findRequiredView(source, R.id.coolPadder, "field 'coolPadder'");
    target.off = Utils.findRequiredViewAsType(source, R.id.off, "field 'off'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ControlModeSettingViewConfigurator target = this.target;
    // target is cleared just after, so a second unbind throws rather than nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dual = null;
    target.dualPadder = null;
    target.heat = null;
    target.heatPadder = null;
    target.cool = null;
    target.coolPadder = null;
    target.off = null;
  }
}
