/*
 * Builds the short styled line describing the upcoming heating schedule slot. The line starts with
 * a localised prefix, then the slot's set temperature or temperatures coloured by mode, then the
 * slot's start time and the start of the slot after it. The slot to show and the choice of 12-hour
 * time come from two injected provider interfaces. Their nested default implementations delegate
 * to ScheduleHelper and DateTimeUtils.
 */
package uk.co.lantenex.hive.model;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.text.NumberFormat;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;
import uk.co.lantenex.hive.v65sdk.schedule.HeatingSchedule;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleEntry;
import uk.co.lantenex.hive.v6sdk.schedule.model.ScheduleIndex;
import uk.co.lantenex.hive.v6sdk.util.DateTimeUtils;

public class ScheduleFormatter {

    private final TemperatureConverter mDisplayBeTempConverter;

    private final ScheduleItemProvider mScheduleItemProvider;

    private final TimeFormatProvider mTimeFormatProvider;

    private Context mContext;

    public ScheduleFormatter(final Context context, final TemperatureConverter temperatureConverter,
                             final ScheduleItemProvider scheduleItemProvider, final TimeFormatProvider timeFormatProvider) {
        this.mContext = context;
        this.mDisplayBeTempConverter = temperatureConverter;
        this.mScheduleItemProvider = scheduleItemProvider;
        this.mTimeFormatProvider = timeFormatProvider;
    }

    /**
     * The end time is the start of whichever entry ScheduleHelper reports as following the
     * displayed one. The day and entry indices are used directly to index the schedule.
     */
    public CharSequence getNextScheduleItemFormatted(final HeatingSchedule schedule) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(mContext.getString(R.string.schedule_next)).append(" ");
        ScheduleIndex scheduleIndex = mScheduleItemProvider.getNextScheduleItemToDisplay(schedule);
        ScheduleIndex nextScheduleIndex = ScheduleHelper.getNextScheduleItem(schedule, scheduleIndex);
        ScheduleEntry scheduleEntry = schedule.get(scheduleIndex.getDayIndex())
                .get(scheduleIndex.getEntryIndex());
        boolean is12HourFormat = mTimeFormatProvider.isUsing12hFormat();
        String scheduleTime = scheduleEntry.getFormattedTime(is12HourFormat);
        String nextScheduleTime = schedule.get(nextScheduleIndex.getDayIndex())
                .get(nextScheduleIndex.getEntryIndex()).getFormattedTime(is12HourFormat);

        // HEAT and COOL show one coloured value, and DUAL shows heat then cool joined by a dash,
        // such as 18 then 24. Any other mode adds no temperature, which leaves two spaces before
        // the times.
        switch (scheduleEntry.getMode()) {
            case HEAT:
                ssb.append(getHeatTempSpan(scheduleEntry));
                break;
            case COOL:
                ssb.append(getCoolTempSpan(scheduleEntry));
                break;
            case DUAL:
                ssb.append(getHeatTempSpan(scheduleEntry)).append("-")
                        .append(getCoolTempSpan(scheduleEntry));
                break;
        }
        ssb.append(" ").append(scheduleTime).append("-").append(nextScheduleTime);
        return ssb;
    }

    private SpannableString getCoolTempSpan(final ScheduleEntry scheduleEntry) {
        SpannableString ss = new SpannableString(formatTemperature(scheduleEntry.getCoolTemperature()));
        // Colours the whole formatted text with the cooling colour resource; the heating span
        // below differs only in its colour.
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.na_tstat_cooling_below)), 0, ss.length(), 0);
        return ss;
    }

    private SpannableString getHeatTempSpan(final ScheduleEntry scheduleEntry) {
        SpannableString ss = new SpannableString(formatTemperature(scheduleEntry.getHeatTemperature()));
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.na_tstat_heating_above)), 0, ss.length(), 0);
        return ss;
    }

    /**
     * Converts the stored value with the injected converter, then keeps at most one decimal and
     * drops a trailing zero. For example, 21.0 becomes "21" and 21.46 becomes "21.5", using the
     * default locale's separators, before the degree resource wraps the result.
     */
    private String formatTemperature(float temperature) {
        final NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(1);
        nf.setMinimumFractionDigits(0);
        float convertedTemp = mDisplayBeTempConverter.convert(temperature);
        return mContext.getString(R.string.formatted_temperature_value_degree, nf.format(convertedTemp));
    }

    /**
     * Default provider that lets ScheduleHelper pick the entry to display.
     */
    public static final class ScheduleHelperUtilsScheduleItemProvider implements ScheduleItemProvider {
        @Override
        public ScheduleIndex getNextScheduleItemToDisplay(final HeatingSchedule schedule) {
            return ScheduleHelper.getNextScheduleItem(schedule);
        }
    }

    public static final class DateUtilsTimeFormatProvider implements TimeFormatProvider {
        @Override
        public boolean isUsing12hFormat() {
            return DateTimeUtils.is12HourFormat();
        }
    }

    /**
     * Lets the formatter be built with any rule for choosing the displayed entry.
     */
    public interface ScheduleItemProvider {
        ScheduleIndex getNextScheduleItemToDisplay(final HeatingSchedule schedule);
    }

    public interface TimeFormatProvider {
        boolean isUsing12hFormat();
    }
}
