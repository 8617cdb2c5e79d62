package uk.co.lantenex.hive.ui.holidayMode;

import android.text.format.DateUtils;
import android.widget.TextView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;

/**
 * A line of a zone in the holiday mode status: what the zone does during the holiday, or once it is over.
 */
public class ZoneStateView {

    private final TextView text;

    ZoneStateView(TextView text) {
        this.text = text;
    }

    /**
     * @param temperature the temperature the zone is kept at
     * @param mode        the zone's mode
     * @param scheduled   true when the zone follows its schedule
     * @param returnTime  when the holiday ends
     * @param during      true for the line of the holiday itself, false for after it
     */
    public void setState(float temperature, ThermostatMode mode, boolean scheduled, long returnTime, boolean during) {
        String temperatureText = TemperatureConverter.formatTemperature(temperature);
        if (during) {
            // Shows the temperature and the end of the holiday as an abbreviated weekday and time,
            // in the device's format.
            text.setText(text.getContext().getString(R.string.holiday_mode_zone_during, temperatureText,
                    DateUtils.formatDateTime(text.getContext(), returnTime,
                            DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_TIME)));
        } else if (scheduled) {
            text.setText(R.string.holiday_mode_zone_after_schedule);
        } else if (ThermostatMode.OFF.equals(mode)) {
            text.setText(R.string.holiday_mode_zone_after_off);
        } else {
            // Any mode other than OFF, null included, shows the manual line with the temperature.
            text.setText(text.getContext().getString(R.string.holiday_mode_zone_after_manual, temperatureText));
        }
    }

    /**
     * Greys the line out: holiday mode does not apply to the zone.
     */
    public void disable() {
        text.setEnabled(false);
        // Half opacity, on top of disabling, makes the line look greyed out.
        text.setAlpha(0.5f);
    }
}
