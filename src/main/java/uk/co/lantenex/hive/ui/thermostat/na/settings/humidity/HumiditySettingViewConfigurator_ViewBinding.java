/*
 * Assigns the seek bar and the two labels of a HumiditySettingViewConfigurator from a source view
 * by id, with ButterKnife checking that each exists and has the expected type, and nulls them on
 * unbind.
 */
package uk.co.lantenex.hive.ui.thermostat.na.settings.humidity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;

public class HumiditySettingViewConfigurator_ViewBinding implements Unbinder {
  private HumiditySettingViewConfigurator target;

  public HumiditySettingViewConfigurator_ViewBinding(HumiditySettingViewConfigurator target,
      View source) {
    this.target = target;

    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mSetToLabel = Utils.findRequiredViewAsType(source, R.id.setTo, "field 'mSetToLabel'", TextView.class);
    target.mPercentage = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'mPercentage'", TextView.class);
  }

  @Override
  public void unbind() {
    HumiditySettingViewConfigurator target = this.target;
    // target is cleared next, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeekBar = null;
    target.mSetToLabel = null;
    target.mPercentage = null;
  }
}
