/*
 * Binds HeatingControlFragment's nine view fields to their layout ids after the base class binding
 * has run. On unbind it nulls the same nine fields before letting the base class clear its own.
 * ButterKnife.bind in the fragment's bindViews creates this object, and the fragment keeps it as
 * unbinder.
 */
package uk.co.lantenex.hive.ui.thermostat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.base.HiveBaseFragment_ViewBinding;
import uk.co.lantenex.hive.ui.views.ModeChangeRadioGroup;
import uk.co.lantenex.hive.ui.views.TempControlView;
import uk.co.lantenex.hive.ui.widgets.DrawableTextView;

public class HeatingControlFragment_ViewBinding extends HiveBaseFragment_ViewBinding {
  private HeatingControlFragment target;

  public HeatingControlFragment_ViewBinding(HeatingControlFragment target, View source) {
    // The base class binding runs first, so its fields are set before these.
    super(target, source);

    this.target = target;

    // Every lookup is required: a missing id, or a view of the wrong type where a type is given,
    // throws here. None of these fields is null after construction.
    target.mBoostView = Utils.findRequiredView(source, R.id.heatingBoost, "field 'mBoostView'");
    target.scheduleInfoView = Utils.findRequiredView(source, R.id.schedule_info, "field 'scheduleInfoView'");
    target.scheduleTime = Utils.findRequiredViewAsType(source, R.id.schedule_time, "field 'scheduleTime'", TextView.class);
    target.scheduleBtn = Utils.findRequiredViewAsType(source, R.id.schedule_btn, "field 'scheduleBtn'", ImageView.class);
    target.mModeChanger = Utils.findRequiredViewAsType(source, R.id.heating_slider, "field 'mModeChanger'", ModeChangeRadioGroup.class);
    target.mTempControlView = Utils.findRequiredViewAsType(source, R.id.heating_control_view, "field 'mTempControlView'", TempControlView.class);
    target.mInsideTemperature = Utils.findRequiredViewAsType(source, R.id.inside_temperature, "field 'mInsideTemperature'", DrawableTextView.class);
    target.mCurrentState = Utils.findRequiredViewAsType(source, R.id.current_state, "field 'mCurrentState'", DrawableTextView.class);
    target.mRootView = Utils.findRequiredView(source, R.id.top_level_layout, "field 'mRootView'");
  }

  @Override
  public void unbind() {
    HeatingControlFragment target = this.target;
    // A second unbind throws because target is cleared the first time, so onDestroyView must run
    // only once per bindViews call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBoostView = null;
    target.scheduleInfoView = null;
    target.scheduleTime = null;
    target.scheduleBtn = null;
    target.mModeChanger = null;
    target.mTempControlView = null;
    target.mInsideTemperature = null;
    target.mCurrentState = null;
    target.mRootView = null;

    // The base class fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
