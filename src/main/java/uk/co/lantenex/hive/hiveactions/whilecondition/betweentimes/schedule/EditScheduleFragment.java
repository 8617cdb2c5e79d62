/*
 * Shows a dialog for editing one time slot of one weekday in a week schedule: its start time, end
 * time and on/off state. The caller sets the day, the slot index and an end time in the arguments.
 * The schedule arrives through showSchedule, part of the ScheduleView contract, which fills the
 * toggle, the time labels and the picker from that slot. One TimePicker serves both times, and
 * editingStart decides whether its changes overwrite startTime or endTime. OK hands the label
 * times, converted to minutes, and the toggle state to the presenter, which can close the dialog
 * through closeDialog.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ParseException;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.simonvt.timepicker.TimePicker;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.eventbus.core.ScheduleEvent;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.di.ScheduleComponent;
import uk.co.lantenex.hive.injection.Injector;
import uk.co.lantenex.hive.utils.TimeFormatter;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericScheduleItem;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeekSchedule;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

public class EditScheduleFragment extends DialogFragment implements TimePicker.OnTimeChangedListener, SchedulePresenter.ScheduleView {
    public static final String TAG = EditScheduleFragment.class.getName();

    // Arguments
    private static final String CALCULATED_END_TIME_ARG = "calculatedEndTime";

    /**
     * This key and TIME_SLOT_INDEX_ARG locate the slot: the day index becomes a day name for
     * schedule.get, and the slot index picks the entry in that day's list.
     */
    private static final String DAY_INDEX_ARG = "dayIndex";

    private static final String TIME_SLOT_INDEX_ARG = "timeSlotIndex";

    /**
     * Which time the shared picker is editing, true for start and false for end. It is set only by
     * selectTimeField and read by onTimeChanged to choose which string to overwrite.
     */
    private boolean editingStart;

    /**
     * On/off state passed to saveTimeSlot. It starts from the selected slot's isOn in
     * restoreToggleState and is flipped by each toggle click.
     */
    private boolean toggleOn;

    /**
     * Current start as a string, taken from slot.getFormattedTime or from
     * TimeFormatter.formatTime; the label shows it only after updateTimeLabels.
     */
    private String startTime;

    /**
     * Starts as the calculatedEndTime argument rather than as a value from the slot, then follows
     * the picker while the end field is selected.
     */
    private String endTime;

    /**
     * Null until showSchedule stores it; getSelectedSlot dereferences it, so the slot lookup works
     * only after that call.
     */
    private WeekSchedule schedule;

    @Inject
    SchedulePresenter presenter;

    @Inject
    AccessibilityHelper accessibilityHelper;

    @BindView(R.id.cancel)
    Button mCancel;

    @BindView(R.id.edit_schedule_day)
    TextView mDay;

    @BindView(R.id.edit_schedule_time_details)
    View mEditScheduleTimeDetails;

    @BindView(R.id.end_time)
    Button mEndTimeButton;

    @BindView(R.id.ok)
    Button mOk;

    @BindView(R.id.start_time)
    Button mStartTimeButton;

    @BindView(R.id.schedule_status_icon)
    TextView mStatusIcon;

    @BindView(R.id.schedule_status_text)
    TextView mStatusText;

    @BindView(R.id.time_picker)
    TimePicker mTimePicker;

    @BindView(R.id.toggle_button)
    View mToggleButton;

    @BindView(R.id.edit_schedule_time_end)
    TextView mTopEndTime;

    @BindView(R.id.edit_schedule_time_start)
    TextView mTopStartTime;

    @BindView(R.id.edit_schedule_time_dash)
    TextView mTopTimeDash;

    private Unbinder unbinder;

    /**
     * Packs the day index, slot index and precomputed end time into the arguments bundle, which is
     * kept with the fragment when it is recreated.
     */
    public static EditScheduleFragment newInstance(int dayIndex, int timeSlotIndex, String calculatedEndTime) {
        Bundle args = new Bundle();

        args.putInt(DAY_INDEX_ARG, dayIndex);

        args.putInt(TIME_SLOT_INDEX_ARG, timeSlotIndex);

        args.putString(CALCULATED_END_TIME_ARG, calculatedEndTime);

        EditScheduleFragment fragment = new EditScheduleFragment();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Injects presenter and accessibilityHelper from the ScheduleComponent found through the
     * parent fragment. onAttach runs before onCreateView and onResume, so both are set before the
     * listeners and attachView use them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Injector.getComponent(ScheduleComponent.class, getParentFragment())
                .inject(this);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog so that the base class builds the dialog
        // with this theme.
        setStyle(0, R.style.RHCTheme_Dialog);

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Outside touches do not close the dialog; Cancel and the presenter's closeDialog both
        // call dismiss.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_while_between_times_edit_schedule, container, false);

        // Kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);

        // Changes only the local state and the toggle's look; nothing is saved until OK. Example:
        // off becomes on, the icon and text turn white, and the background becomes the orange
        // circle.
        mToggleButton.setOnClickListener(v -> {
            toggleOn = !toggleOn;

            updateToggleView(toggleOn);

            accessibilityHelper.announceToggle(mToggleButton, toggleOn, R.string.accessibility_rule_edit_schedule_recipe);
        });

        // Both time buttons share one picker, so its content description is changed to say which
        // time it now edits.
        mStartTimeButton.setOnClickListener(v -> {
            mTimePicker.setContentDescription(this.getString(R.string.accessibility_time_picker_hint_for_start_time));

            selectTimeField(true);

            accessibilityHelper.announceHint(mStartTimeButton, R.string.accessibility_hint_for_start_time_button);
        });

        mEndTimeButton.setOnClickListener(v -> {
            mTimePicker.setContentDescription(this.getString(R.string.accessibility_time_picker_hint_for_end_time));

            selectTimeField(false);

            accessibilityHelper.announceHint(mEndTimeButton, R.string.accessibility_hint_for_end_time_button);
        });

        mDay.setText(Weekday.getDayName(getDayIndex()));

        mTimePicker.setMinuteInterval(TimePicker.MinuteInterval.QUARTER_HOUR);

        mTimePicker.setOnTimeChangedListener(this);

        // The minutes come from the label text, not from the startTime and endTime fields. They
        // are correct only after updateTimeLabels has copied the strings to the labels, as
        // showSchedule and onTimeChanged both do.
        mOk.setOnClickListener(v -> presenter.saveTimeSlot(schedule,
                                                           Weekday.getDayName(getDayIndex()),
                                                           getTimeSlotIndex(),
                                                           getStartMinutes(),
                                                           getEndMinutes(),
                                                           toggleOn));

        mCancel.setOnClickListener(v -> dismiss());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The presenter is attached on every resume and detached only when the dialog is
        // dismissed.
        presenter.attachView(this);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls every bound view field, so no view work may run after this point.
        unbinder.unbind();
    }

    /**
     * The cast requires the selected entry to be a GenericScheduleItem; any other ScheduleEntry
     * type throws ClassCastException. getSelectedSlot also sets startTime and endTime, and
     * showSchedule relies on that before it calls updateTimeLabels.
     */
    private void restoreToggleState() {
        GenericScheduleItem selectedSlot = (GenericScheduleItem) getSelectedSlot();

        toggleOn = selectedSlot.isOn();

        updateToggleView(selectedSlot.isOn());
    }

    /**
     * Puts a single spoken description of the start and end strings on the details container, so a
     * screen reader reads the pair together. It is rebuilt whenever either string changes.
     */
    private void updateTimeDescription() {
        // The time labels get mode 2; the details container carries the combined description
        ViewCompat.setImportantForAccessibility(mTopStartTime, 2);

        ViewCompat.setImportantForAccessibility(mTopEndTime, 2);

        ViewCompat.setImportantForAccessibility(mTopTimeDash, 2);

        mEditScheduleTimeDetails.setContentDescription(getContext().getString(R.string.accessibility_edit_time_slot_start_end_time,
                                                                     startTime,
                                                                     endTime));
    }

    /**
     * Updates the strings and the spoken description but not the visible labels; showSchedule
     * follows this with updateTimeLabels.
     */
    private void setTimes(String startTime, String endTime) {
        this.startTime = startTime;

        this.endTime = endTime;

        updateTimeDescription();
    }

    private void updateTimeLabels() {
        mTopStartTime.setText(startTime);

        mTopEndTime.setText(endTime);

        updateTimeDescription();
    }

    private void setPickerTime(String timeString) {
        mTimePicker.setCurrentTime(timeString);
    }

    /**
     * Marks one time button as selected, greys the other time label and loads the chosen time into
     * the picker. Example: with start true, the start button is selected, the start label gets
     * menu_item_text_colour, the end label gets light_gray, and the picker shows startTime.
     */
    private void selectTimeField(boolean start) {
        editingStart = start;

        mStartTimeButton.setSelected(editingStart);

        mEndTimeButton.setSelected(!editingStart);

        mTopStartTime.setTextColor(ContextCompat.getColor(getActivity(),
                                                         editingStart ? R.color.menu_item_text_colour : R
                                                                 .color.light_gray));

        mTopEndTime.setTextColor(ContextCompat.getColor(getActivity(),
                                                       !editingStart ? R.color.menu_item_text_colour : R
                                                               .color.light_gray));

        // A ParseException from the picker is logged and swallowed. The picker keeps its previous
        // time, but the selection still switches.
        try {
            setPickerTime(editingStart ? startTime : endTime);
        } catch (ParseException e) {
            Logger.e("", "e = " + e);
        }
    }

    /**
     * Formats the picked hour and minute, overwrites only the time chosen by editingStart, then
     * refreshes both labels and the spoken description.
     */
    @Override
    public void onTimeChanged(TimePicker picker, int hours, int minutes) {
        if (editingStart) {
            startTime = TimeFormatter.formatTime(hours, minutes);
        } else {
            endTime = TimeFormatter.formatTime(hours, minutes);
        }

        updateTimeLabels();
    }

    /**
     * Parses the visible start label, not the startTime field; whatever text the label holds goes
     * to TimeFormatter.toMinutes unchanged.
     */
    protected int getStartMinutes() {
        return TimeFormatter.toMinutes(mTopStartTime.getText()
                                                    .toString());
    }

    protected int getEndMinutes() {
        return TimeFormatter.toMinutes(mTopEndTime.getText()
                                                  .toString());
    }

    /**
     * Speaks the event's message as an accessibility announcement on the fragment's root view.
     */
    public void onEvent(final ScheduleEvent event) {
        accessibilityHelper.announce(getView(), event.getMessage());
    }

    /**
     * Looks up the entry by day name and slot index, so an index past the end of that day's list
     * fails in get. It also resets startTime to the slot's formatted time and endTime to the
     * calculated end-time argument, replacing any picker edits.
     */
    protected ScheduleEntry getSelectedSlot() {
        String dayName = Weekday.getDayName(getDayIndex());

        int timeSlotIndex = getTimeSlotIndex();

        ScheduleEntry slot = schedule.get(dayName)
                                     .get(timeSlotIndex);

        setTimes(slot.getFormattedTime(), getCalculatedEndTime());

        return slot;
    }

    /**
     * The one flag sets the icon glyph, the text, the shared text colour and the background
     * together, so the toggle's parts always agree.
     */
    private void updateToggleView(final boolean on) {
        mStatusIcon.setText(on ? R.string.font_menu_notifications_on : R.string.font_menu_notifications_off);

        mStatusText.setText(on ? R.string.on : R.string.off);

        final int textColour = on ? R.color.white : R.color.dark_gray;

        final int colorInt = ContextCompat.getColor(getActivity(), textColour);

        mStatusIcon.setTextColor(colorInt);

        mStatusText.setTextColor(colorInt);

        mToggleButton.setBackgroundResource(on ? R.drawable.drawable_orange_circle : R.drawable
                .drawable_black_circle_outline);
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    /**
     * The order matters: restoreToggleState sets the strings through getSelectedSlot,
     * updateTimeLabels copies them to the labels that OK reads, and selectTimeField then loads the
     * start time into the picker.
     */
    @Override
    public void showSchedule(final WeekSchedule schedule) {
        this.schedule = schedule;

        restoreToggleState();

        updateTimeLabels();

        selectTimeField(true);
    }

    /**
     * Read from the arguments on every call; getInt returns 0 if the key is missing.
     */
    private int getDayIndex() {
        return getArguments().getInt(DAY_INDEX_ARG);
    }

    private int getTimeSlotIndex() {
        return getArguments().getInt(TIME_SLOT_INDEX_ARG);
    }

    /**
     * Returns null if the argument was not set.
     */
    private String getCalculatedEndTime() {
        return getArguments().getString(CALCULATED_END_TIME_ARG);
    }
}
