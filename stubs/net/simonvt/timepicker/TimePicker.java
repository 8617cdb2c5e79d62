// Stand-in for SimonVT's TimePicker (net.simonvt.timepicker), not served by any registry: a plain replacement of
// an hour wheel and a minute wheel stepping by the chosen interval, with the members the app calls.
package net.simonvt.timepicker;

import android.content.Context;
import android.net.ParseException;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds an hour wheel fixed at 0-23 and a minute wheel on the platform NumberPicker, with no
 * AM/PM wheel, unlike the library's TimePicker, which can show a 12-hour clock with one.
 */
public class TimePicker extends LinearLayout {

    public enum MinuteInterval {
        ONE_MINUTE(1),
        FIVE_MINUTES(5),
        QUARTER_HOUR(15),
        HALF_HOUR(30);

        private final int minutes;

        MinuteInterval(int minutes) {
            this.minutes = minutes;
        }
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker view, int hourOfDay, int minute);
    }

    private static final Pattern TIME = Pattern.compile("\\s*(\\d{1,2})[:.](\\d{2})\\s*([aApP][mM])?\\s*");

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private int interval = 1;
    private OnTimeChangedListener listener;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hourPicker = new NumberPicker(context);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker = new NumberPicker(context);
        addView(hourPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(minutePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setMinuteInterval(MinuteInterval.ONE_MINUTE);
        NumberPicker.OnValueChangeListener changed = (picker, oldVal, newVal) -> {
            if (listener != null) {
                listener.onTimeChanged(this, hourPicker.getValue(), minutePicker.getValue() * interval);
            }
        };
        hourPicker.setOnValueChangedListener(changed);
        minutePicker.setOnValueChangedListener(changed);
    }

    public void setMinuteInterval(MinuteInterval minuteInterval) {
        int minute = minutePicker.getValue() * interval;
        interval = minuteInterval.minutes;
        int steps = 60 / interval;
        String[] labels = new String[steps];
        for (int i = 0; i < steps; i++) {
            labels[i] = String.format(Locale.US, "%02d", i * interval);
        }
        minutePicker.setDisplayedValues(null);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(steps - 1);
        minutePicker.setDisplayedValues(labels);
        minutePicker.setValue(minute / interval);
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        listener = onTimeChangedListener;
    }

    /**
     * Shows the given time ("HH:mm" or "h:mm am/pm") on the wheels without calling the listener.
     *
     * @throws ParseException if the text is no time
     */
    public void setCurrentTime(String time) {
        Matcher matcher = time == null ? null : TIME.matcher(time);
        if (matcher == null || !matcher.matches()) {
            throw new ParseException("Not a time: " + time);
        }
        int hour = Integer.parseInt(matcher.group(1));
        int minute = Integer.parseInt(matcher.group(2));
        if (matcher.group(3) != null) {
            hour = hour % 12 + (matcher.group(3).toLowerCase(Locale.US).startsWith("p") ? 12 : 0);
        }
        if (hour > 23 || minute > 59) {
            throw new ParseException("Not a time: " + time);
        }
        hourPicker.setValue(hour);
        minutePicker.setValue(minute / interval);
    }
}
