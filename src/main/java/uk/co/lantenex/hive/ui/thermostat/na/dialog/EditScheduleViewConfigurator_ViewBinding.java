/*
 * Binds the eight views that EditScheduleViewConfigurator uses from the dialog's root view into
 * its fields, and clears those fields on unbind.
 */
package uk.co.lantenex.hive.ui.thermostat.na.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.simonvt.timepicker.TimePicker;

import uk.co.lantenex.hive.R;

public class EditScheduleViewConfigurator_ViewBinding implements Unbinder {
    private EditScheduleViewConfigurator target;

    /**
     * Every lookup throws if its id is missing from the source view or the view has the wrong
     * type. The quoted field name appears in that error, so a layout used with the configurator
     * must contain all eight views.
     */
    public EditScheduleViewConfigurator_ViewBinding(EditScheduleViewConfigurator target, View source) {
        this.target = target;

        target.mDayTextView = Utils.findRequiredViewAsType(source, R.id.edit_schedule_day, "field 'mDayTextView'", TextView.class);
        target.mTimeTextViewStart = Utils.findRequiredViewAsType(source, R.id.edit_schedule_time_start, "field 'mTimeTextViewStart'", TextView.class);
        target.mTimeTextViewEnd = Utils.findRequiredViewAsType(source, R.id.edit_schedule_time_end, "field 'mTimeTextViewEnd'", TextView.class);
        target.mTimeTextViewDash = Utils.findRequiredViewAsType(source, R.id.edit_schedule_time_dash, "field 'mTimeTextViewDash'", TextView.class);
        target.mStartTimeButton = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'mStartTimeButton'", Button.class);
        target.mEndTimeButton = Utils.findRequiredViewAsType(source, R.id.endTime, "field 'mEndTimeButton'", Button.class);
        target.mEditScheduleTimeLayout = Utils.findRequiredViewAsType(source, R.id.edit_schedule_time_details, "field 'mEditScheduleTimeLayout'", LinearLayout.class);
        // The picker is a TimePicker from the simonvt time picker library, not the platform
        // widget, so the view in the layout must be of that type.
        target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'mTimePicker'", TimePicker.class);
    }

    @Override
    public void unbind() {
        EditScheduleViewConfigurator target = this.target;
        // Clearing the target before the fields makes a repeated unbind call throw instead of
        // clearing the fields a second time.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDayTextView = null;
        target.mTimeTextViewStart = null;
        target.mTimeTextViewEnd = null;
        target.mTimeTextViewDash = null;
        target.mStartTimeButton = null;
        target.mEndTimeButton = null;
        target.mEditScheduleTimeLayout = null;
        target.mTimePicker = null;
    }
}
