/*
 * Dialog fragment that stacks a date picker over a time picker, presets both from the epoch-millis
 * time in its arguments, and on OK hands the picked minute back to its target fragment.
 * newInstance must build it so the arguments hold the time and the type; onCreateDialog keeps the
 * pickers in fields for notifyTimeSet to read. The type only picks the title and is passed back
 * unchanged, so one listener can serve both departure and return.
 */
package uk.co.lantenex.hive.ui.holidayMode;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

import uk.co.lantenex.hive.R;

/**
 * Picks the date and time of a holiday's departure or return; the screen that opened it (its target fragment, an
 * {@link OnDateTimeSetListener}) gets the time picked.
 */
public class DateTimePickerDialog extends DialogFragment {

    public static final String TAG = DateTimePickerDialog.class.getName();
    private static final String TIME = "TIME";
    private static final String TYPE = "TYPE";

    DatePicker datePicker;
    TimePicker timePicker;

    /**
     * @param time the time shown first
     * @param type what is picked: 0 the departure, 1 the return
     */
    public static DateTimePickerDialog newInstance(long time, int type) {
        DateTimePickerDialog dialog = new DateTimePickerDialog();
        Bundle arguments = new Bundle();
        arguments.putLong(TIME, time);
        arguments.putInt(TYPE, type);
        dialog.setArguments(arguments);
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar time = Calendar.getInstance();
        // Read in the default time zone, as notifyTimeSet builds its result, so a value comes back
        // unchanged down to the minute.
        time.setTimeInMillis(getArguments().getLong(TIME));
        datePicker = new DatePicker(getContext());
        // Calendar.MONTH and DatePicker both count months from 0, so no offset is needed.
        datePicker.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        timePicker = new TimePicker(getContext());
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
        timePicker.setHour(time.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(time.get(Calendar.MINUTE));
        LinearLayout pickers = new LinearLayout(getContext());
        pickers.setOrientation(LinearLayout.VERTICAL);
        pickers.addView(datePicker);
        pickers.addView(timePicker);
        return new AlertDialog.Builder(getContext())
                .setTitle(getArguments().getInt(TYPE) == 0 ? R.string.holiday_mode_set_departure : R.string.holiday_mode_set_return)
                .setView(pickers)
                .setPositiveButton(R.string.ok, (dialog, which) -> notifyTimeSet())
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create();
    }

    void notifyTimeSet() {
        Calendar time = Calendar.getInstance();
        time.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), 0);
        // set() with six fields keeps getInstance()'s current milliseconds, so they are zeroed
        // here; seconds are 0 as well, e.g. 14:37 gives 14:37:00.000.
        time.set(Calendar.MILLISECOND, 0);
        // With no target fragment, or one not implementing the listener, the pick is dropped.
        if (getTargetFragment() instanceof OnDateTimeSetListener) {
            ((OnDateTimeSetListener) getTargetFragment()).onDateTimeSet(getArguments().getInt(TYPE), time.getTimeInMillis());
        }
    }

    /**
     * The screen that opened the dialog.
     */
    public interface OnDateTimeSetListener {

        /**
         * @param field 0 for the departure, 1 for the return
         * @param time  the time picked
         */
        default void onDateTimeSet(int field, long time) {
            // Forwards to onTimeSelected, so a listener may override either method; onTimeSelected
            // does nothing by default.
            onTimeSelected(field, time);
        }

        default void onTimeSelected(int type, long dateTime) {
        }
    }
}
