package uk.co.lantenex.hive.ui.widgets;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;

/**
 * What the widgets' setup screens offer: the target temperatures (frost protection to 32, in half degrees) and
 * the zones, listed by name.
 */
public final class WidgetTemperatures {

    public static final float MIN_TEMPERATURE = 7f;
    public static final float MAX_TEMPERATURE = 32f;

    private WidgetTemperatures() {
    }

    public static List<Float> range() {
        List<Float> temperatures = new ArrayList<>();
        // Half-degree steps from 7 to 32 inclusive give 51 values. 0.5 is exact in binary, so the
        // sum never drifts.
        for (float t = MIN_TEMPERATURE; t <= MAX_TEMPERATURE; t += 0.5f) {
            temperatures.add(t);
        }
        return temperatures;
    }

    /**
     * Lists the zones in a single-choice list, the given one (or the only one) checked.
     */
    public static void showZones(Context context, ListView list, List<PlumbMultiZone> zones, PlumbMultiZone selected) {
        List<String> names = new ArrayList<>();
        // A lone zone is checked by default. Among several zones, nothing is checked unless one
        // matches.
        int checked = zones.size() == 1 ? 0 : -1;
        for (int i = 0; i < zones.size(); i++) {
            names.add(zones.get(i).getName());
            // Zones are matched by heating node id, not identity. Each zone's id must be non-null,
            // and a later match wins.
            if (selected != null && zones.get(i).getHeatingNodeId().equals(selected.getHeatingNodeId())) {
                checked = i;
            }
        }
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            list.setItemChecked(checked, true);
        }
    }
}
