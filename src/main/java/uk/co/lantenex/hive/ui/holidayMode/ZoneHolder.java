package uk.co.lantenex.hive.ui.holidayMode;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;

/**
 * The views of a heating zone in the holiday mode status list.
 */
public class ZoneHolder {

    private final Context context;
    private final PlumbMultiZone zone;
    private TextView subtitle;
    private ZoneStateView nowView;
    private ZoneStateView holidayView;

    public ZoneHolder(Context context, PlumbMultiZone zone) {
        this.context = context;
        this.zone = zone;
    }

    /**
     * Must be called first; until then setSubtitle fails and the getters return null.
     */
    public void bind(ViewGroup view) {
        ((TextView) view.findViewById(R.id.zone_title)).setText(
                zone.getName() != null ? zone.getName() : context.getString(R.string.holiday_mode_zone_heating));
        subtitle = (TextView) view.findViewById(R.id.zone_subtitle);
        nowView = new ZoneStateView((TextView) view.findViewById(R.id.zone_now_state));
        holidayView = new ZoneStateView((TextView) view.findViewById(R.id.zone_holiday_state));
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }

    /**
     * @return the line of what the zone does during the holiday
     */
    public ZoneStateView getNowView() {
        return nowView;
    }

    /**
     * @return the line of what the zone does once the holiday is over
     */
    public ZoneStateView getHolidayView() {
        return holidayView;
    }
}
