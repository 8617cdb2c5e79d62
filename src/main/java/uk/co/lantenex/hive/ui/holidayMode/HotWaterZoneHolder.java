package uk.co.lantenex.hive.ui.holidayMode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.v6sdk.enums.ThermostatMode;

/**
 * The views of the hot water in the holiday mode status list: off during the holiday, then back to its mode.
 */
public class HotWaterZoneHolder {

    private final Context context;
    private TextView subtitle;
    private TextView nowState;
    private TextView holidayState;

    public HotWaterZoneHolder(Context context) {
        this.context = context;
    }

    /**
     * Must be called before the setters, which use the views found here.
     */
    public void bind(ViewGroup view) {
        ((TextView) view.findViewById(R.id.zone_title)).setText(R.string.holiday_mode_zone_hot_water);
        subtitle = (TextView) view.findViewById(R.id.zone_subtitle);
        nowState = (TextView) view.findViewById(R.id.zone_now_state);
        holidayState = (TextView) view.findViewById(R.id.zone_holiday_state);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }

    /**
     * @param scheduled  true when the hot water follows its schedule after the holiday
     * @param returnTime when the holiday ends
     * @param mode       the hot water's mode after the holiday
     */
    public void setHolidayState(boolean scheduled, long returnTime, ThermostatMode mode) {
        // The during line is the same whatever the mode.
        nowState.setText(R.string.holiday_mode_hot_water_during);
        nowState.setVisibility(View.VISIBLE);
        if (scheduled) {
            holidayState.setText(R.string.holiday_mode_zone_after_schedule);
        } else if (ThermostatMode.MANUAL.equals(mode) || ThermostatMode.ON.equals(mode)) {
            holidayState.setText(R.string.holiday_mode_hot_water_after_on);
        } else {
            holidayState.setText(R.string.holiday_mode_zone_after_off);
        }
    }
}
