/*
 * Connects each bound ScheduleFragment field to its view in the inflated layout and clears the
 * links again on unbind. The constructor looks up each view by id, casting it where the field has
 * a narrower type; the quoted field name is used in the error raised when a required view is
 * missing. unbind may run only once per instance.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.views.WeekDaysView;

public final class ScheduleFragment_ViewBinding implements Unbinder {
    /**
     * Cleared to null by unbind; a null value marks the bindings as already released.
     */
    private ScheduleFragment fragment;

    /**
     * ButterKnife.bind creates this object, and it fills all fourteen fields in one pass, so a
     * layout missing any of these ids fails the whole bind.
     */
    public ScheduleFragment_ViewBinding(final ScheduleFragment target, final View source) {
        this.fragment = target;
        target.mAddTimeSlotText = Utils.findRequiredViewAsType(source, R.id.addTimeSlotText, "field 'mAddTimeSlotText'",
                TextView.class);
        target.mCopyScheduleText = Utils.findRequiredViewAsType(source, R.id.copyScheduleText, "field " +
                "'mCopyScheduleText'", TextView.class);
        target.mResetScheduleText = Utils.findRequiredViewAsType(source, R.id.resetScheduleText, "field " +
                "'mResetScheduleText'", TextView.class);
        target.mScheduleTitle = Utils.findRequiredViewAsType(source, R.id.schedule_active_text, "field " +
                "'mScheduleTitle'", TextView.class);
        target.mDeviceOff = Utils.findRequiredView(source, R.id.schedule_device_off, "field " +
                "'mDeviceOff'");
        target.mDeviceOn = Utils.findRequiredView(source, R.id.schedule_device_on, "field " +
                "'mDeviceOn'");
        target.mWeekDaysView = Utils.findRequiredViewAsType(source, R.id.weekdaySelector, "field " +
                "'mWeekDaysView'", WeekDaysView.class);
        // Views held as plain View need no cast, so they use findRequiredView.
        target.mFab = Utils.findRequiredView(source, R.id.schedule_fab, "field 'mFab'");
        target.mSlidingUpPanel = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field " +
                "'mSlidingUpPanel'", SlidingUpPanelLayout.class);
        target.mAddTimeSlotView = Utils.findRequiredView(source, R.id.addTimeSlot, "field " +
                "'mAddTimeSlotView'");
        target.mResetScheduleLayout = Utils.findRequiredView(source, R.id.resetSchedule, "field " +
                "'mResetScheduleLayout'");
        target.mCopyScheduleLayout = Utils.findRequiredViewAsType(source, R.id.copyScheduleLayout, "field " +
                "'mCopyScheduleLayout'", LinearLayout.class);
        target.mScheduleList = Utils.findRequiredViewAsType(source, R.id.listViewSchedule, "field " +
                "'mScheduleList'", ListView.class);
        target.addTimeText = Utils.findRequiredViewAsType(source, R.id.add_time_slot, "field 'addTimeText'",
                TextView.class);
    }

    /**
     * The fragment's onDestroyView calls this through the stored Unbinder.
     */
    @Override
    public void unbind() {
        final ScheduleFragment target = this.fragment;
        // A second call finds the reference already cleared and throws instead of repeating the
        // work.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        // Clearing each field stops the fragment from keeping the destroyed view tree alive.
        target.mAddTimeSlotText = null;
        target.mCopyScheduleText = null;
        target.mResetScheduleText = null;
        target.mScheduleTitle = null;
        target.mDeviceOff = null;
        target.mDeviceOn = null;
        target.mWeekDaysView = null;
        target.mFab = null;
        target.mSlidingUpPanel = null;
        target.mAddTimeSlotView = null;
        target.mResetScheduleLayout = null;
        target.mCopyScheduleLayout = null;
        target.mScheduleList = null;
        target.addTimeText = null;
    }
}
