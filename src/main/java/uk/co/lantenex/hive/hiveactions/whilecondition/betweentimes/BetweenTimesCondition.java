package uk.co.lantenex.hive.hiveactions.whilecondition.betweentimes;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.discovery.template.model.TemplateType;
import uk.co.lantenex.hive.hiveactions.whilecondition.WhileCondition;
import uk.co.lantenex.hive.resources.StringResolver;
import uk.co.lantenex.hive.v6sdk.schedule.model.GenericScheduleItem;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeekSchedule;
import uk.co.lantenex.hive.v6sdk.util.Weekday;

/**
 * While the week's schedule is on: each day holds slots from which the action may run (on) or not (off).
 */
public class BetweenTimesCondition extends WhileCondition {

    /**
     * Slots are joined with commas, and each slot's start and state with "=", so neither character
     * may appear in a stored time.
     */
    private static final String SLOT_SEPARATOR = ",";
    private static final String STATE_SEPARATOR = "=";

    /**
     * A new condition starts with the default schedule rather than none.
     */
    private WeekSchedule schedule = defaultSchedule();

    @Override
    public TemplateType getType() {
        return TemplateType.SCHEDULE;
    }

    public WeekSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(WeekSchedule schedule) {
        this.schedule = schedule;
    }

    @Override
    public String getDescription(StringResolver resolver) {
        return resolver.resolve(R.string.hive_actions_while_schedule_description);
    }

    /** @return the schedule a new condition starts with: on in the morning and the evening, every day */
    public static WeekSchedule defaultSchedule() {
        WeekSchedule schedule = new WeekSchedule();
        schedule.resetDays();
        return schedule;
    }

    /** @return a schedule with the same slots, which can be changed without changing the given one */
    public static WeekSchedule copyOf(WeekSchedule schedule) {
        WeekSchedule copy = new WeekSchedule();
        for (int day = 0; day < Weekday.values().length; day++) {
            String key = Weekday.getKey(day);
            // Going through the stored text builds new slot objects, so the copy shares none with
            // the original. A day missing from the original comes out empty, and slots whose start
            // is not "HH:mm" are dropped.
            copy.put(key, decode(encode(schedule.get(key))));
        }
        return copy;
    }

    @Override
    protected void writeParams(Map<String, String> params) {
        for (int day = 0; day < Weekday.values().length; day++) {
            String key = Weekday.getKey(day);
            // One param per weekday key, each in the form shown on encode.
            params.put(key, encode(schedule.get(key)));
        }
    }

    @Override
    protected void readParams(Map<String, String> params) {
        WeekSchedule read = new WeekSchedule();
        for (int day = 0; day < Weekday.values().length; day++) {
            String key = Weekday.getKey(day);
            // A missing day decodes to an empty day. The schedule is replaced only after every day
            // is read.
            read.put(key, decode(params.get(key)));
        }
        schedule = read;
    }

    /** "06:30=1,08:30=0": each slot's start and whether it is on */
    private static String encode(List<GenericScheduleItem> slots) {
        List<String> encoded = new ArrayList<>();
        if (slots != null) {
            for (GenericScheduleItem slot : slots) {
                encoded.add(slot.getTime24hr() + STATE_SEPARATOR + (slot.isOn() ? 1 : 0));
            }
        }
        return TextUtils.join(SLOT_SEPARATOR, encoded);
    }

    private static ArrayList<GenericScheduleItem> decode(String encoded) {
        ArrayList<GenericScheduleItem> slots = new ArrayList<>();
        // Null or empty text gives an empty day, not null.
        if (TextUtils.isEmpty(encoded)) {
            return slots;
        }
        for (String slot : TextUtils.split(encoded, SLOT_SEPARATOR)) {
            String[] parts = TextUtils.split(slot, STATE_SEPARATOR);
            // A slot is kept only if it has exactly one "=" and a two-digit "HH:mm" start. Any
            // state other than "1" reads as off.
            if (parts.length == 2 && parts[0].matches("\\d{2}:\\d{2}")) {
                slots.add(new GenericScheduleItem(parts[0], "1".equals(parts[1])));
            }
        }
        return slots;
    }

    /** @return the minutes of the day as the platform writes times, "HH:mm" */
    public static String time24hr(int minutes) {
        // Example: 390 minutes gives "06:30". Locale.US keeps the digits ASCII whatever the device
        // locale.
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }
}
