/*
 * Dialog for adding a slot on one weekday: the user picks a start time, sees the end time worked
 * out from it, and switches the slot on or off. The presenter is attached in onResume and detached
 * on dismiss. Its onScheduleLoaded callback stores the week schedule, seeds a default start from
 * ScheduleHelper and fills both labels. Each picker change rewrites the start label and then works
 * out the end from the schedule, so the end calculation and the OK action both read the start back
 * from the label text. OK sends the schedule, the day name, the parsed start and the toggle state
 * to the presenter.
 */
package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ParseException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.simonvt.timepicker.TimePicker;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.accessibility.AccessibilityHelper;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.eventbus.core.ScheduleEvent;
import uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes.di.ScheduleComponent;
import uk.co.lantenex.hive.injection.Injector2;
import uk.co.lantenex.hive.model.ScheduleHelper;
import uk.co.lantenex.hive.utils.TimeFormatter;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeekSchedule;
import uk.co.lantenex.hive.v6sdk.util.Weekday;
import javax.inject.Inject;

public class AddScheduleFragment extends android.support.v4.app.DialogFragment implements TimePicker.OnTimeChangedListener, AddSchedulePresenter.ScheduleListener {

    public static final String TAG = AddScheduleFragment.class.getName();
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.ok)
    Button mOk;
    @BindView(R.id.edit_schedule_day)
    TextView mDay;
    @BindView(R.id.add_schedule_time_start)
    TextView mAddSlotStartTime;
    @BindView(R.id.add_schedule_time_end)
    TextView mAddSlotEndTime;
    @BindView(R.id.time_picker)
    TimePicker mTimePicker;

    @BindView(R.id.toggle_button)
    View mToggleButton;
    @BindView(R.id.schedule_status_icon)
    TextView mStatusIcon;
    @BindView(R.id.schedule_status_text)
    TextView mStatusText;
    private Unbinder unbinder;
    /**
     * Weekday name for the argument day, resolved once in onCreate and passed to ScheduleHelper by
     * initDefaults and updateEndTime.
     */
    private String dayName;
    /**
     * Formatted start and end strings shown on the slot labels; the picker displays one of them at
     * a time.
     */
    private String startTime;
    private String endTime;

    @Inject
    AddSchedulePresenter presenter;
    @Inject
    AccessibilityHelper accessibilityHelper;

    /**
     * Whether the start slot is active; while false, setTime and setEndTime also move the picker
     * to the value they set.
     */
    private boolean startSelected;
    /**
     * Slot on or off state; starts false, is flipped by the toggle button and is sent with OK.
     */
    private boolean enabled;
    /**
     * Week schedule delivered by onScheduleLoaded; it is null until then and is used as is by
     * ScheduleHelper and the save action.
     */
    private WeekSchedule schedule;

    /**
     * The day index goes into the arguments, where getDayIndex reads it back, so the dialog relies
     * on being created through this method.
     */
    public static AddScheduleFragment newInstance(int dayIndex) {
        Bundle args = new Bundle();
        args.putInt("dayIndex", dayIndex);
        AddScheduleFragment fragment = new AddScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Looks up ScheduleComponent through the parent fragment and injects presenter and
        // accessibilityHelper here, before onCreateView wires listeners that use them.
        Injector2.get(ScheduleComponent.class, getParentFragment()).inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dayName = Weekday.nameOf(getDayIndex());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super builds the dialog (0 is STYLE_NORMAL); touching
        // outside does not close it, so only the buttons or the back key do.
        setStyle(0, R.style.RHCTheme_Dialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_while_between_times_add_schedule, container, false);
        this.unbinder = ButterKnife.bind(this, rootView);

        // Flips the local enabled flag, restyles the toggle and announces the new state for
        // accessibility.
        mToggleButton.setOnClickListener(view -> {
            enabled = !enabled;
            updateToggleState(enabled);
            accessibilityHelper.announceToggle(mToggleButton, enabled, R.string.accessibility_rule_edit_schedule_recipe);
        });

        mDay.setText(Weekday.nameOf(getDayIndex()));

        // The picker moves in 15-minute steps, and every change arrives through onTimeChanged.
        mTimePicker.setMinuteInterval(TimePicker.MinuteInterval.QUARTER_HOUR);
        mTimePicker.setOnTimeChangedListener(this);

        // Only the start time, parsed from the label text, goes to the presenter; the end time is
        // not passed.
        mOk.setOnClickListener(view -> presenter.saveSchedule(schedule, Weekday.nameOf(getDayIndex()), getStartTime(), enabled));
        mCancel.setOnClickListener(view -> dismiss());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached on each resume; the only detach is in onDismiss.
        this.presenter.attach(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        this.presenter.detach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the binding throws if this runs a second time.
        this.unbinder.unbind();
    }

    private void updateSlotLabels() {
        this.mAddSlotStartTime.setText(startTime);
        this.mAddSlotEndTime.setText(endTime);
    }

    private void showStartTime() {
        showTime(this.startTime);
    }

    private void showTime(String time) {
        mTimePicker.setCurrentTime(time);
    }

    /**
     * Records which slot is active and moves the picker to that slot's time; a ParseException is
     * only logged.
     */
    private void selectSlot(boolean addSlotStart) {
        this.startSelected = addSlotStart;;
        try {
            showTime(addSlotStart ? this.startTime : this.endTime);
        } catch (ParseException e) {
            Logger.error("", "e = " + e);
        }
    }

    // Time picker change: the picked time becomes the start, and the end is derived from it.
    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        this.startTime = TimeFormatter.formatTime(hour, minute);
        // Labels are refreshed before updateEndTime because getStartTime parses the start label,
        // not the field; in the other order the end would be worked out from the previous start.
        updateSlotLabels();
        updateEndTime();
    }

    /**
     * Called only by initDefaults, with the minute fixed at 0.
     */
    private void setTime(int hour, int minute) {
        this.startTime = TimeFormatter.formatTime(hour, minute);
        if (!startSelected) {
            showStartTime();
        }
        updateSlotLabels();
    }

    /**
     * The end arrives as one minutes value, unlike the start, which comes as an hour and a minute.
     */
    public void setEndTime(int minutes) {
        this.endTime = TimeFormatter.formatTime(minutes);
        if (!startSelected) {
            showTime(this.endTime);
        }
        updateSlotLabels();
    }

    protected int getStartTime() {
        // Parses the label text, so the result lags the startTime field until updateSlotLabels has
        // run.
        return TimeFormatter.parseTime(this.mAddSlotStartTime.getText().toString());
    }

    public void onEvent(ScheduleEvent event) {
        // Reads the event message aloud from the root view through the accessibility helper.
        this.accessibilityHelper.announceEvent(this.getView(), event.getMessage());
    }

    protected void initDefaults() {
        final int startTime = ScheduleHelper.getDefaultAddTime(this.schedule, this.dayName);
        setTime(startTime, 0);
        updateSlotLabels();
        updateEndTime();
        // While startSelected is still false, setEndTime has just moved the picker to the end
        // time, so this call puts it back on the start.
        showStartTime();
    }

    private void updateEndTime() {
        // The end depends on the schedule, the day and the start as parsed from the label.
        int endTime = ScheduleHelper.getAddSlotEndTime(this.schedule, this.dayName, getStartTime());
        setEndTime(endTime);
    }

    private void updateToggleState(boolean enabled) {
        mStatusIcon.setText(enabled ? R.string.font_menu_notifications_on : R.string.font_menu_notifications_off);
        mStatusText.setText(enabled ? R.string.on : R.string.off);
        // On shows white text on an orange circle; off shows dark gray text on a black outline.
        int colour = android.support.v4.content.ContextCompat.getColor(getActivity(), enabled ? R.color.white : R.color.dark_gray);
        mStatusIcon.setTextColor(colour);
        mStatusText.setTextColor(colour);
        mToggleButton.setBackgroundResource(enabled ? R.drawable.drawable_orange_circle : R.drawable.drawable_black_circle_outline);
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    @Override
    public void onScheduleLoaded(WeekSchedule schedule) {
        this.schedule = schedule;
        updateToggleState(false);
        mDay.setText(Weekday.nameOf(getDayIndex()));
        // Defaults are seeded while startSelected is still false, so the picker follows each
        // value; selectSlot(true) then makes the start slot active for later picker changes.
        initDefaults();
        updateSlotLabels();
        selectSlot(true);
    }

    private int getDayIndex() {
        // Reads the index stored by newInstance; without those arguments getArguments returns null
        // and this call fails.
        return getArguments().getInt("dayIndex");
    }
}
