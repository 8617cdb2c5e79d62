/*
 * Binds the fragment's views by finding each required id in the inflated layout, casting it and
 * storing it in the matching field. It also wires the next and back toolbar buttons to
 * onNextClicked and onBackClicked. unbind reverses all of this once, nulling the fields and
 * removing both listeners.
 */
package uk.co.lantenex.hive.mimic.settings.times;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.simonvt.timepicker.TimePicker;

import uk.co.lantenex.hive.R;

public class MimicTimeSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a second unbind call is detected.
   */
  private MimicTimeSettingFragment target;

  /**
   * Kept so unbind can remove the click listeners from these views.
   */
  private View viewNext;

  private View viewBack;

  public MimicTimeSettingFragment_ViewBinding(final MimicTimeSettingFragment target,
      View source) {
    this.target = target;

    View view;
    target.mStartTimeText = Utils.findRequiredViewAsType(source, R.id.text_start_time, "field 'mStartTimeText'", TextView.class);
    target.mEndTimeText = Utils.findRequiredViewAsType(source, R.id.text_end_time, "field 'mEndTimeText'", TextView.class);
    target.mStartTimeButton = Utils.findRequiredViewAsType(source, R.id.radio_start_time, "field 'mStartTimeButton'", CompoundButton.class);
    target.mEndTimeButton = Utils.findRequiredViewAsType(source, R.id.radio_end_time, "field 'mEndTimeButton'", CompoundButton.class);
    target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'mTimePicker'", TimePicker.class);
    target.mNextDayText = Utils.findRequiredViewAsType(source, R.id.text_next_day, "field 'mNextDayText'", TextView.class);
    // The next button is both a field and a click target, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.hive_toolbar_button_next, "field 'mNextSaveButton' and method 'onNextClicked'");
    target.mNextSaveButton = Utils.castView(view, R.id.hive_toolbar_button_next, "field 'mNextSaveButton'", TextView.class);
    viewNext = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive in quick succession, which
    // keeps one tap from saving twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
    // The back button is bound only for its click and has no field in the fragment.
    view = Utils.findRequiredView(source, R.id.hive_toolbar_button_back, "method 'onBackClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MimicTimeSettingFragment target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartTimeText = null;
    target.mEndTimeText = null;
    target.mStartTimeButton = null;
    target.mEndTimeButton = null;
    target.mTimePicker = null;
    target.mNextDayText = null;
    target.mNextSaveButton = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
