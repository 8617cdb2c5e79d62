/*
 * Connects the add-slot dialog's view fields to views in its inflated layout and clears them
 * again. The constructor fills every field from the root view. unbind nulls them all and works
 * once per binding; a second call finds no target and throws.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.simonvt.timepicker.TimePicker;

import uk.co.lantenex.hive.R;

public class AddScheduleFragment_ViewBinding implements Unbinder {
  private AddScheduleFragment target;

  public AddScheduleFragment_ViewBinding(AddScheduleFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted string
    // names the field in that error.
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
    target.mOk = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mOk'", Button.class);
    target.mDay = Utils.findRequiredViewAsType(source, R.id.edit_schedule_day, "field 'mDay'", TextView.class);
    target.mAddSlotStartTime = Utils.findRequiredViewAsType(source, R.id.add_schedule_time_start, "field 'mAddSlotStartTime'", TextView.class);
    target.mAddSlotEndTime = Utils.findRequiredViewAsType(source, R.id.add_schedule_time_end, "field 'mAddSlotEndTime'", TextView.class);
    target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'mTimePicker'", TimePicker.class);
    // The toggle is typed as a plain View, so there is no type check on it.
    target.mToggleButton = Utils.findRequiredView(source, R.id.toggle_button, "field 'mToggleButton'");
    target.mStatusIcon = Utils.findRequiredViewAsType(source, R.id.schedule_status_icon, "field 'mStatusIcon'", TextView.class);
    target.mStatusText = Utils.findRequiredViewAsType(source, R.id.schedule_status_text, "field 'mStatusText'", TextView.class);
  }

  @Override
  public void unbind() {
    AddScheduleFragment target = this.target;
    // Clearing target first is what makes a repeated unbind fail straight away.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancel = null;
    target.mOk = null;
    target.mDay = null;
    target.mAddSlotStartTime = null;
    target.mAddSlotEndTime = null;
    target.mTimePicker = null;
    target.mToggleButton = null;
    target.mStatusIcon = null;
    target.mStatusText = null;
  }
}
