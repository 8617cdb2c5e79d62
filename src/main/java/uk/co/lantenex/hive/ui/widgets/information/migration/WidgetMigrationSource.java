package uk.co.lantenex.hive.ui.widgets.information.migration;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.lantenex.hive.ui.widgets.information.WidgetInformationProvider;
import uk.co.lantenex.hive.ui.widgets.information.data.InformationZoneData;
import uk.co.lantenex.hive.ui.widgets.information.data.PmzStore;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;

/**
 * Moves the zones of the information widgets out of the app status model (where older versions kept every
 * widget's zone) into the information widgets' own store, and names the widget ids whose entries are then stale.
 */
public class WidgetMigrationSource {

    private final Context context;
    private final PmzStore store;

    public WidgetMigrationSource(Context context, PmzStore store) {
        this.context = context;
        this.store = store;
    }

    /**
     * Returns the ids of information widgets that have an entry in the old map. Each one's zone is
     * copied into the store unless the store already holds one.
     */
    public List<Integer> findStaleWidgetIds(Map<Integer, PlumbMultiZone> zonesByWidget) {
        List<Integer> stale = new ArrayList<>();
        int[] informationWidgets = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, WidgetInformationProvider.class));
        // Guards against a null id list, which yields an empty result.
        if (informationWidgets == null) {
            return stale;
        }
        for (int appWidgetId : informationWidgets) {
            PlumbMultiZone zone = zonesByWidget.get(appWidgetId);
            // Widgets without an old entry are neither copied nor reported.
            if (zone == null) {
                continue;
            }
            // A zone already in the store is never overwritten by the old entry.
            if (store.load(appWidgetId) == null) {
                store.save(appWidgetId, new InformationZoneData(zone.getThermostatUINodeID(), zone.getHeatingNodeId(),
                        zone.getBoilerModuleNodeId(), zone.getHotWaterNodeId()));
            }
            // Reported as stale even when not copied, since the store already holds its zone.
            stale.add(appWidgetId);
        }
        return stale;
    }
}
