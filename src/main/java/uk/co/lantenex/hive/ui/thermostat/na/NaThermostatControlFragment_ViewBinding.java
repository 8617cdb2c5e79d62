/*
 * Binds each view field of NaThermostatControlFragment to the view with the matching id in the
 * inflated layout, and sets every one of those fields back to null on unbind. Unlike the other
 * bindings here, it has no superclass binding to call.
 */
package uk.co.lantenex.hive.ui.thermostat.na;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.widgets.DrawableTextView;

public class NaThermostatControlFragment_ViewBinding implements Unbinder {
  private NaThermostatControlFragment target;

  public NaThermostatControlFragment_ViewBinding(NaThermostatControlFragment target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from the layout. The AsType calls below also
    // fail if the view is not of the stated class, and the quoted text names the field in that
    // error.
    target.mOffStatusBtn = Utils.findRequiredView(source, R.id.off_status, "field 'mOffStatusBtn'");
    target.mOffIcon = Utils.findRequiredView(source, R.id.off_icon, "field 'mOffIcon'");
    target.mOffText = Utils.findRequiredView(source, R.id.off_text, "field 'mOffText'");
    target.mSettingsButton = Utils.findRequiredView(source, R.id.setting_button, "field 'mSettingsButton'");
    target.mTempPickerFragmentLayout = Utils.findRequiredView(source, R.id.tempPickerFragmentLayout, "field 'mTempPickerFragmentLayout'");
    target.mHoldModeLabel = Utils.findRequiredView(source, R.id.holdMessaging, "field 'mHoldModeLabel'");
    target.mScheduleInfo = Utils.findRequiredView(source, R.id.scheduleInfoContainer, "field 'mScheduleInfo'");
    target.mScheduleTitle = Utils.findRequiredViewAsType(source, R.id.tab_schedule_text_1, "field 'mScheduleTitle'", TextView.class);
    target.mScheduleValue = Utils.findRequiredViewAsType(source, R.id.tab_schedule_text_2, "field 'mScheduleValue'", TextView.class);
    target.mInsideTemperature = Utils.findRequiredViewAsType(source, R.id.inside_temperature, "field 'mInsideTemperature'", DrawableTextView.class);
    target.mHumidity = Utils.findRequiredViewAsType(source, R.id.humidity, "field 'mHumidity'", DrawableTextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", DrawableTextView.class);
    // The container must be a FrameLayout. Its layout params are later cast to
    // RelativeLayout.LayoutParams, so its parent in the layout must be a RelativeLayout.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NaThermostatControlFragment target = this.target;
    // A second call to unbind fails here, because the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is cleared here, so the fragment holds no views after
    // unbinding.
    target.mOffStatusBtn = null;
    target.mOffIcon = null;
    target.mOffText = null;
    target.mSettingsButton = null;
    target.mTempPickerFragmentLayout = null;
    target.mHoldModeLabel = null;
    target.mScheduleInfo = null;
    target.mScheduleTitle = null;
    target.mScheduleValue = null;
    target.mInsideTemperature = null;
    target.mHumidity = null;
    target.mStatus = null;
    target.mContainer = null;
  }
}
