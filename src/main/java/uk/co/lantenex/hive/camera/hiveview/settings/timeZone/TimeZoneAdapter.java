package uk.co.lantenex.hive.camera.hiveview.settings.timeZone;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The list of time zones a camera can be set to.
 */
public class TimeZoneAdapter extends ArrayAdapter<String> {

    public TimeZoneAdapter(Context context, List<String> timeZones) {
        // Rows use the platform single-choice layout and show each string as it stands.
        super(context, android.R.layout.simple_list_item_single_choice, timeZones);
    }
}
