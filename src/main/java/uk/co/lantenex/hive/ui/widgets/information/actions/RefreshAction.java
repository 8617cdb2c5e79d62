/*
 * Refreshes one information widget by sending WidgetInformationService intents. The zone is the
 * one passed in, or else the one kept in the store. With no zone it sends default data. Otherwise
 * it sends a refresh intent and reloads all nodes from the cloud. On success it then sends the
 * data read for the zone, and on failure it sends an error intent.
 */
package uk.co.lantenex.hive.ui.widgets.information.actions;

import android.content.Context;

import uk.co.lantenex.hive.json.JsonSerializer2;
import uk.co.lantenex.hive.ui.widgets.WidgetLogger;
import uk.co.lantenex.hive.ui.widgets.information.WidgetInformationService;
import uk.co.lantenex.hive.ui.widgets.information.data.InformationZoneData;
import uk.co.lantenex.hive.ui.widgets.information.data.PmzStoreBuilder;
import uk.co.lantenex.hive.v6sdk.util.AppHelper;

/**
 * Refreshes an information widget: it shows progress while the home's devices are read from the cloud, then the
 * zone's data, or an error mark if the cloud could not be reached. A widget without a zone shows no data.
 */
public class RefreshAction implements WidgetAction {

    private final Context context;
    private final int appWidgetId;
    private final InformationZoneData zone;

    public RefreshAction(Context context, int appWidgetId, InformationZoneData zone) {
        // The callbacks run after execute returns, so the application context is held rather than
        // the caller's.
        this.context = context.getApplicationContext();
        this.appWidgetId = appWidgetId;
        this.zone = zone;
    }

    @Override
    public void execute() {
        InformationDataSource source = new InformationDataSource(context,
                new PmzStoreBuilder(context, new JsonSerializer2()).build());
        // A zone carried in the tap intent is used before the stored one.
        InformationZoneData shownZone = zone != null ? zone : source.getZone(appWidgetId);
        if (shownZone == null) {
            WidgetLogger.log("No zone for widget " + appWidgetId);
            AppHelper.startServiceCompat(context, WidgetInformationService.createShowDataIntent(context, appWidgetId,
                    source.read(null)));
            return;
        }
        // Progress is shown before the cloud request starts.
        AppHelper.startServiceCompat(context, WidgetInformationService.createRefreshIntent(context, appWidgetId));
        source.refresh(new InformationDataSource.Callback() {
            @Override
            public void onRefreshed() {
                AppHelper.startServiceCompat(context, WidgetInformationService.createShowDataIntent(context, appWidgetId,
                        source.read(shownZone)));
            }

            @Override
            public void onFailed() {
                AppHelper.startServiceCompat(context, WidgetInformationService.createErrorIntent(context, appWidgetId));
            }
        });
    }
}
