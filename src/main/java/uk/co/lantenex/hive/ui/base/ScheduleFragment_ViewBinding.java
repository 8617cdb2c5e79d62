/*
 * Finds each view field of a ScheduleFragment in the given root view and assigns it, then sets
 * those fields back to null on unbind. Utils.findRequiredView and findRequiredViewAsType throw
 * when an id is missing or the view has the wrong type, so the layout must contain every one of
 * these ids. The superclass binding handles the inherited fields; it runs first in the constructor
 * and is cleared last in unbind.
 */
package uk.co.lantenex.hive.ui.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.ui.views.WeekDaysView;

public class ScheduleFragment_ViewBinding extends HiveBaseFragment_ViewBinding {
  /**
   * Becomes null after unbind, which marks the bindings as already cleared.
   */
  private ScheduleFragment target;

  public ScheduleFragment_ViewBinding(ScheduleFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mAddTimeSlotTextView = Utils.findRequiredViewAsType(source, R.id.addTimeSlotText, "field 'mAddTimeSlotTextView'", TextView.class);
    target.mCopyScheduleTextView = Utils.findRequiredViewAsType(source, R.id.copyScheduleText, "field 'mCopyScheduleTextView'", TextView.class);
    target.mResetScheduleTextView = Utils.findRequiredViewAsType(source, R.id.resetScheduleText, "field 'mResetScheduleTextView'", TextView.class);
    target.mListViewSchedule = Utils.findRequiredViewAsType(source, R.id.listViewSchedule, "field 'mListViewSchedule'", ListView.class);
    target.mSlidingUpPanel = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'mSlidingUpPanel'", SlidingUpPanelLayout.class);
    target.mBaseLayout = Utils.findRequiredView(source, R.id.schedule_base_layout, "field 'mBaseLayout'");
    target.mAddTimeSlot = Utils.findRequiredView(source, R.id.addTimeSlot, "field 'mAddTimeSlot'");
    target.mCopySchedule = Utils.findRequiredViewAsType(source, R.id.copyScheduleLayout, "field 'mCopySchedule'", LinearLayout.class);
    target.mWeekDaysView = Utils.findRequiredViewAsType(source, R.id.weekdaySelector, "field 'mWeekDaysView'", WeekDaysView.class);
    target.mResetSchedule = Utils.findRequiredView(source, R.id.resetSchedule, "field 'mResetSchedule'");
    target.mEmptyView = Utils.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    target.mScheduleHeading = Utils.findRequiredViewAsType(source, R.id.schedule_active_text, "field 'mScheduleHeading'", TextView.class);
    target.mScheduleDeviceOff = Utils.findRequiredView(source, R.id.schedule_device_off, "field 'mScheduleDeviceOff'");
    target.mScheduleDeviceOn = Utils.findRequiredView(source, R.id.schedule_device_on, "field 'mScheduleDeviceOn'");
    target.floatingActionButton = Utils.findRequiredView(source, R.id.schedule_fab, "field 'floatingActionButton'");
    target.scheduleRootView = Utils.findRequiredView(source, R.id.schedule_root_view, "field 'scheduleRootView'");
    target.readyByScheduleEnabled = Utils.findRequiredView(source, R.id.ready_by_enabled, "field 'readyByScheduleEnabled'");
  }

  @Override
  public void unbind() {
    ScheduleFragment target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddTimeSlotTextView = null;
    target.mCopyScheduleTextView = null;
    target.mResetScheduleTextView = null;
    target.mListViewSchedule = null;
    target.mSlidingUpPanel = null;
    target.mBaseLayout = null;
    target.mAddTimeSlot = null;
    target.mCopySchedule = null;
    target.mWeekDaysView = null;
    target.mResetSchedule = null;
    target.mEmptyView = null;
    target.mScheduleHeading = null;
    target.mScheduleDeviceOff = null;
    target.mScheduleDeviceOn = null;
    target.floatingActionButton = null;
    target.scheduleRootView = null;
    target.readyByScheduleEnabled = null;

    // The inherited fields are cleared after this class's own fields.
    super.unbind();
  }
}
