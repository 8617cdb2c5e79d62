/*
 * Drives the time-editing part shared by the schedule dialogs. This covers the day label, the
 * start and end time texts, the start and end buttons that choose which time the picker edits, and
 * a quarter-hour TimePicker. The host's view must already exist when the constructor runs, because
 * rootView is taken from it then. setup must be called before any method that touches the bound
 * views. A new slot (index -2) hides the buttons, edits only the start time, and moves the picker
 * to the next free time after each change. An existing slot loads its times and reports every
 * change to the listener. Start and end are kept as formatted strings, and getStartMinutes and
 * getEndMinutes parse the displayed text back into minutes.
 */
package uk.co.lantenex.hive.ui.thermostat.na.dialog;

import android.content.Context;
import android.net.ParseException;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.simonvt.timepicker.TimePicker;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.eventbus.events.TriggeringEvent;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.model.ScheduleHelper;
import uk.co.lantenex.hive.ui.base.BaseDialogFragment;
import uk.co.lantenex.hive.v6sdk.scheduling.ScheduleUtils;
import uk.co.lantenex.hive.utils.TimeFormatter;
import uk.co.lantenex.hive.resources.ActivityHelper;
import uk.co.lantenex.hive.resources.StringResolver;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingSchedule;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingScheduleEntry;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;

public class EditScheduleViewConfigurator {

    private final String dayKey;
    private final View rootView;
    private final Context context;
    private final boolean isNewSlot;
    private final BaseDialogFragment host;
    private final TimeSlotListener listener;
    private final HeatingSchedule schedule;
    private final TriggeringEvent triggeringEvent;
    private final StringResolver resourceStrings;
    private final AccessibilityHelper accessibilityHelper;
    @BindView(R.id.edit_schedule_day)
    TextView mDayTextView;
    @BindView(R.id.edit_schedule_time_start)
    TextView mTimeTextViewStart;
    @BindView(R.id.edit_schedule_time_end)
    TextView mTimeTextViewEnd;
    @BindView(R.id.edit_schedule_time_dash)
    TextView mTimeTextViewDash;
    @BindView(R.id.startTime)
    Button mStartTimeButton;
    @BindView(R.id.endTime)
    Button mEndTimeButton;
    @BindView(R.id.edit_schedule_time_details)
    LinearLayout mEditScheduleTimeLayout;
    @BindView(R.id.time_picker)
    TimePicker mTimePicker;
    private String startTime;
    private String endTime;
    private boolean isStartSelected;

    public EditScheduleViewConfigurator(
            BaseDialogFragment host,
            AccessibilityHelper accessibilityHelper,
            TriggeringEvent triggeringEvent,
            TimeSlotListener timesChangedListener,
            HeatingSchedule schedule) {

        this.host = host;
        this.accessibilityHelper = accessibilityHelper;
        this.context = host.getContext();
        this.rootView = host.getView();
        this.triggeringEvent = triggeringEvent;
        this.listener = timesChangedListener;
        this.schedule = schedule;
        // This lower-cased key is used for the ScheduleHelper and ScheduleUtils lookups.
        // getCurrentSlot uses the day as the event gives it.
        this.dayKey = triggeringEvent.getDay().toLowerCase();
        this.isNewSlot = triggeringEvent.getSlotIndex() == -2;
        this.resourceStrings = new ActivityHelper(context.getResources());
    }

    void setup() {
        ButterKnife.bind(this, rootView);
        // Start is selected before any time is applied, so setStartTime does not redirect the
        // picker during setup.
        isStartSelected = true;
        mStartTimeButton.setOnClickListener(this::onStartClicked);
        mEndTimeButton.setOnClickListener(this::onEndClicked);
        mDayTextView.setText(triggeringEvent.getDayLabel());
        mTimePicker.setMinuteInterval(TimePicker.MinuteInterval.QUARTER_HOUR);
        mTimePicker.setOnTimeChangedListener(this::onPickerTimeChanged);
        mTimePicker.setContentDescription("Change hours and minutes for Start time.");

        // A new slot gets default times, and its buttons are hidden. An existing slot copies its
        // times from the schedule entry and the event.
        if (isNewSlot) {
            applyDefaultTimes();
            setupNewSlot();
        } else {
            loadCurrentSlot();
        }

        if (isNewSlot) {
            host.setDialogTitle(R.string.schedule_add_time_slot);
            host.setActionButtonText(R.string.add);
        } else {
            host.setDialogTitle(R.string.schedule_edit_event);
            host.setActionButtonText(R.string.save);
        }
    }

    /**
     * Hides both buttons so only the start time can be changed, then redraws the views from the
     * current strings.
     */
    private void setupNewSlot() {
        mStartTimeButton.setVisibility(View.GONE);
        mEndTimeButton.setVisibility(View.GONE);
        applyDefaultTimes();
        setTimes(startTime, endTime);
    }

    protected void applyDefaultTimes() {
        // The value from getDefaultAddTime is used as the hour, with minutes set to zero.
        setStartTime(ScheduleHelper.getDefaultAddTime(schedule, dayKey), 0);
        // The start text view is updated first, because setPickerToNextAvailable reads the start
        // minute back from it.
        refreshTimeViews();
        setPickerToNextAvailable();
        // The picker is then set back to the start time itself.
        showStartOnPicker();
    }

    // Updates both start time and end time.
    private void setTimes(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        refreshTimeViews();
    }

    private void refreshTimeViews() {
        mTimeTextViewStart.setText(startTime);
        mTimeTextViewEnd.setText(endTime);

        // Only existing slots notify the listener, so a new slot's edits are never reported
        // through onTimesChanged.
        if (listener != null && !isNewSlot) {
            listener.onTimesChanged(startTime, endTime);
        }

        updateContentDescription();
    }

    private void updateContentDescription() {
        mEditScheduleTimeLayout.setContentDescription(resourceStrings.getString(R.string.accessibility_edit_time_slot_start_end_time,
                startTime, endTime));
    }

    private void showStartOnPicker() {
        setPickerTime(startTime);
    }

    private void setPickerTime(String time) {
        mTimePicker.setCurrentTime(time);
    }

    /** @param minutes of the day; -1 (the rest of the day is taken) leaves the picker as it is */
    private void setPickerTime(int minutes) {
        if (minutes >= 0) {
            setPickerTime(NaScheduleWriter.time24(minutes));
        }
    }

    /**
     * Dims both times and deselects both buttons, but leaves isStartSelected unchanged.
     */
    void resetSelection() {
        mStartTimeButton.setSelected(false);
        mEndTimeButton.setSelected(false);
        mTimeTextViewStart.setTextColor(context.getResources().getColor(R.color.light_gray));
        mTimeTextViewEnd.setTextColor(context.getResources().getColor(R.color.light_gray));
    }

    /**
     * Highlights the chosen button and time text, dims the other one, and loads the picker with
     * the chosen time.
     */
    public void setStartSelected(boolean isStartSelected) {
        this.isStartSelected = isStartSelected;
        mStartTimeButton.setSelected(this.isStartSelected);
        mEndTimeButton.setSelected(!this.isStartSelected);
        mTimeTextViewStart.setTextColor(context.getResources().getColor(this.isStartSelected ? R.color.menu_item_text_colour : R.color.light_gray));
        mTimeTextViewEnd.setTextColor(context.getResources().getColor(!this.isStartSelected ? R.color.menu_item_text_colour : R.color.light_gray));

        try {
            String newTime = isStartSelected ? startTime : endTime;
            setPickerTime(newTime);
        } catch (ParseException e) {
            Logger.e("", "e = " + e);
        }
    }

    /**
     * Notifies the listener, changes the picker's spoken hint to the start time, then selects
     * start.
     */
    private void onStartClicked(View view) {
        if (listener != null) {
            listener.onStartTimeSelected();
        }

        mTimePicker.setContentDescription(context.getString(R.string.accessibility_time_picker_hint_for_start_time));
        setStartSelected(true);
        accessibilityHelper.setAccessibilityHint(mStartTimeButton, R.string.accessibility_hint_for_start_time_button);
    }

    private void onEndClicked(View view) {
        if (listener != null) {
            listener.onEndTimeSelected();
        }

        mTimePicker.setContentDescription(context.getString(R.string.accessibility_time_picker_hint_for_end_time));
        setStartSelected(false);
        accessibilityHelper.setAccessibilityHint(mEndTimeButton, R.string.accessibility_hint_for_end_time_button);
    }

    public void onPickerTimeChanged(TimePicker timePicker, int hours, int minutes) {
        // For a new slot every change goes to the start time, and the picker then jumps to the
        // next free time after it. For an existing slot the change goes to whichever time is
        // selected.
        if (isNewSlot) {
            startTime = TimeFormatter.format(hours, minutes);
            refreshTimeViews();
            setPickerToNextAvailable();
        } else {
            if (isStartSelected) {
                startTime = TimeFormatter.format(hours, minutes);
            } else {
                endTime = TimeFormatter.format(hours, minutes);
            }
            refreshTimeViews();
        }
    }

    /**
     * When the end time is selected, the picker is switched to show the new start time.
     */
    private void setStartTime(int hours, int minutes) {
        startTime = TimeFormatter.format(hours, minutes);
        if (!isStartSelected) {
            showStartOnPicker();
        }
        refreshTimeViews();
    }

    /**
     * Takes minutes of the day. The picker follows the new end time only while the end time is
     * selected.
     */
    private void setEndTime(int minutes) {
        endTime = TimeFormatter.formatMinutes(minutes);
        if (!isStartSelected) {
            setPickerTime(endTime);
        }
        refreshTimeViews();
    }

    public int getStartMinutes() {
        // Reads the displayed text, so the result reflects the last refreshTimeViews call and not
        // the picker.
        return TimeFormatter.toMinutes(mTimeTextViewStart.getText().toString());
    }

    public int getEndMinutes() {
        return TimeFormatter.toMinutes(mTimeTextViewEnd.getText().toString());
    }

    public ScheduleEntry getCurrentSlot() {
        String dayKey = triggeringEvent.getDay();
        int pos = triggeringEvent.getSlotIndex();
        List<HeatingScheduleEntry> dayOfSlots = schedule.get(dayKey);
        // Returns null for any index outside the day's slot list, which includes -2 for a new
        // slot.
        return pos >= 0 && pos < dayOfSlots.size() ? dayOfSlots.get(pos) : null;
    }

    public void loadCurrentSlot() {
        ScheduleEntry currentSlot = getCurrentSlot();

        if (currentSlot != null) {
            // The start comes from the entry's own formatted time and the end from the triggering
            // event. If there is no entry, both times stay unset.
            setTimes(currentSlot.getFormattedTime(), triggeringEvent.getEndTime());
        }
    }

    private void setPickerToNextAvailable() {
        // The lookup starts from the displayed start minute. When the result is -1, the picker
        // stays where it is.
        setPickerTime(ScheduleUtils.getNextAvailableTime(schedule, dayKey, getStartMinutes()));
    }

    public TimePicker getTimePicker() {
        return mTimePicker;
    }

    /**
     * The header was tapped to switch between the time pickers and the temperature wheels: back to the start time.
     */
    public void onHeaderToggled() {
        setStartSelected(true);
    }

    /**
     * onTimesChanged fires only for existing slots, after each time change. The two selection
     * callbacks fire when the start or end button is tapped.
     */
    public interface TimeSlotListener {
        void onTimesChanged(String startTime, String endTime);

        void onStartTimeSelected();

        void onEndTimeSelected();
    }
}
