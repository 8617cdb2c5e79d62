/*
 * Keeps the start and end times, shows both in text fields through the injected formatter, and
 * drives one time picker with 15-minute steps. selectField points the picker at one of the two
 * times, and each pick writes into the selected field and redraws the texts and the next-day
 * label. Until setTimes is called it shows 18:00 to 23:00, with the start selected.
 */
package uk.co.lantenex.hive.mimic.settings.times;

import android.view.View;
import android.widget.TextView;

import net.simonvt.timepicker.TimePicker;

import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Edits Mimic's start and end times with one time picker: the picker shows and changes the field that is selected.
 */
public class MimicTimeController {

    public enum TimeField {
        START, END
    }

    /**
     * The picker is always given 24-hour "HH:mm" text, whatever pattern the display formatter
     * uses.
     */
    private static final DateTimeFormatter PICKER_FORMAT = DateTimeFormatter.ofPattern("HH:mm");

    private final TextView startText;
    private final TextView endText;
    private final TimePicker timePicker;
    private final TextView nextDayText;
    private final DateTimeFormatter formatter;
    private LocalTime startTime = LocalTime.of(18, 0);
    private LocalTime endTime = LocalTime.of(23, 0);
    private TimeField selected = TimeField.START;

    public MimicTimeController(TextView startText, TextView endText, TimePicker timePicker, TextView nextDayText,
                               DateTimeFormatter formatter) {
        this.startText = startText;
        this.endText = endText;
        this.timePicker = timePicker;
        this.nextDayText = nextDayText;
        this.formatter = formatter;
        timePicker.setMinuteInterval(TimePicker.MinuteInterval.QUARTER_HOUR);
        // Example: with END selected and the end at 23:00, picking 23:15 sets endTime to 23:15 and
        // redraws both texts.
        timePicker.setOnTimeChangedListener((picker, hourOfDay, minute) -> onPicked(LocalTime.of(hourOfDay, minute)));
        render();
    }

    public void setTimes(LocalTime start, LocalTime end) {
        startTime = start;
        endTime = end;
        render();
        // After new times arrive, the picker is moved to the selected field's time.
        showSelectedOnPicker();
    }

    public void selectField(TimeField field) {
        selected = field;
        // The texts are not redrawn here because no time changed; only the picker moves.
        showSelectedOnPicker();
    }

    public LocalTime getStartTime() {
        return startTime;
    }

    public LocalTime getEndTime() {
        return endTime;
    }

    private void onPicked(LocalTime time) {
        if (selected == TimeField.START) {
            startTime = time;
        } else {
            endTime = time;
        }
        render();
    }

    private void showSelectedOnPicker() {
        timePicker.setCurrentTime(PICKER_FORMAT.format(selected == TimeField.START ? startTime : endTime));
    }

    private void render() {
        startText.setText(formatter.format(startTime));
        endText.setText(formatter.format(endTime));
        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when
        // the label toggles.
        nextDayText.setVisibility(new MimicTimes(startTime, endTime).endsNextDay() ? View.VISIBLE : View.INVISIBLE);
    }
}
