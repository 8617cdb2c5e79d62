/*
 * Connects the edit dialog's layout to EditScheduleFragment's view fields and clears them again.
 * The constructor finds each view by id, checks its type where the field is a Button, TextView or
 * TimePicker, and writes it into the fragment's package-private fields; the string argument names
 * the field in the error raised when a view is missing. unbind nulls the same fields and may run
 * only once. This is the Unbinder the fragment keeps from ButterKnife.bind and calls in
 * onDestroyView.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.simonvt.timepicker.TimePicker;

import uk.co.lantenex.hive.R;

public class EditScheduleFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is what makes a second unbind throw.
     */
    private EditScheduleFragment target;

    /**
     * Every lookup is required, so a layout that lacks one of these ids, or holds a view of
     * another type under it, fails here before the fragment uses it.
     */
    public EditScheduleFragment_ViewBinding(EditScheduleFragment target, View source) {
        this.target = target;

        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
        target.mOk = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mOk'", Button.class);
        target.mDay = Utils.findRequiredViewAsType(source,
                                                   R.id.edit_schedule_day,
                                                   "field 'mDay'",
                                                   TextView.class);
        target.mTopStartTime = Utils.findRequiredViewAsType(source,
                                                            R.id.edit_schedule_time_start,
                                                            "field 'mTopStartTime'",
                                                            TextView.class);
        target.mTopEndTime = Utils.findRequiredViewAsType(source,
                                                          R.id.edit_schedule_time_end,
                                                          "field 'mTopEndTime'",
                                                          TextView.class);
        target.mTopTimeDash = Utils.findRequiredViewAsType(source,
                                                           R.id.edit_schedule_time_dash,
                                                           "field 'mTopTimeDash'",
                                                           TextView.class);
        target.mStartTimeButton = Utils.findRequiredViewAsType(source,
                                                               R.id.start_time,
                                                               "field 'mStartTimeButton'",
                                                               Button.class);
        target.mEndTimeButton = Utils.findRequiredViewAsType(source,
                                                             R.id.end_time,
                                                             "field 'mEndTimeButton'",
                                                             Button.class);
        target.mTimePicker = Utils.findRequiredViewAsType(source,
                                                         R.id.time_picker,
                                                         "field 'mTimePicker'",
                                                         TimePicker.class);
        // This view and the toggle are bound as plain View with no type check; the fragment only
        // needs content descriptions, click listeners and a background on them.
        target.mEditScheduleTimeDetails = Utils.findRequiredView(source,
                                                                 R.id.edit_schedule_time_details,
                                                                 "field 'mEditScheduleTimeDetails'");
        target.mToggleButton = Utils.findRequiredView(source, R.id.toggle_button, "field 'mToggleButton'");
        target.mStatusIcon = Utils.findRequiredViewAsType(source,
                                                          R.id.schedule_status_icon,
                                                          "field 'mStatusIcon'",
                                                          TextView.class);
        target.mStatusText = Utils.findRequiredViewAsType(source,
                                                          R.id.schedule_status_text,
                                                          "field 'mStatusText'",
                                                          TextView.class);
    }

    /**
     * target is checked and cleared before the fields, so a repeated call throws instead of
     * running again. Nulling the fields stops the fragment from holding on to the destroyed view
     * tree.
     */
    @Override
    public void unbind() {
        EditScheduleFragment target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mCancel = null;
        target.mOk = null;

        target.mDay = null;

        target.mTopStartTime = null;
        target.mTopEndTime = null;
        target.mTopTimeDash = null;

        target.mStartTimeButton = null;
        target.mEndTimeButton = null;

        target.mTimePicker = null;

        target.mEditScheduleTimeDetails = null;

        target.mToggleButton = null;
        target.mStatusIcon = null;
        target.mStatusText = null;
    }
}
