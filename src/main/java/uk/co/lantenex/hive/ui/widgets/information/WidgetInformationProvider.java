/*
 * Provider for the information widget, which shows data for a stored zone per widget. On update it
 * reloads each widget's saved zone and dispatches a refresh. Taps arrive as broadcasts and become
 * refresh, zone-select or app-launch actions. Deleting a widget clears its saved zone. The nested
 * intent type carries a widget id, zone and refresh flag under fixed extra keys.
 */
package uk.co.lantenex.hive.ui.widgets.information;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import uk.co.lantenex.hive.json.JsonSerializer2;
import uk.co.lantenex.hive.ui.widgets.WidgetIntent;
import uk.co.lantenex.hive.ui.widgets.WidgetLogger;
import uk.co.lantenex.hive.ui.widgets.information.actions.ActionDispatcher;
import uk.co.lantenex.hive.ui.widgets.information.actions.AppLaunchAction;
import uk.co.lantenex.hive.ui.widgets.information.actions.RefreshAction;
import uk.co.lantenex.hive.ui.widgets.information.actions.SelectPmzAction;
import uk.co.lantenex.hive.ui.widgets.information.data.InformationZoneData;
import uk.co.lantenex.hive.ui.widgets.information.data.PmzStore;
import uk.co.lantenex.hive.ui.widgets.information.data.PmzStoreBuilder;

public class WidgetInformationProvider extends AppWidgetProvider {

    /**
     * One dispatcher is made per provider instance and is reused for every action.
     */
    private ActionDispatcher dispatcher;

    /**
     * Rebuilt at the start of onUpdate and onDeleted rather than in the constructor, since
     * building it needs a Context.
     */
    private PmzStore pmzStore;

    public WidgetInformationProvider() {
        dispatcher = new ActionDispatcher();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        pmzStore = createStore(context);
        for (int appWidgetId : appWidgetIds) {
            WidgetLogger.log("Provider update for: " + appWidgetId);
            updateWidget(context, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // AppWidgetProvider's onReceive routes system widget broadcasts to onUpdate and onDeleted,
        // so those still run before the custom switch.
        super.onReceive(context, intent);
        WidgetIntent i = new WidgetIntent(intent);

        final String action = i.getAction();
        final int appWidgetId = i.getAppWidgetId();

        // A null extra casts to null without error, so a missing zone arrives in actions as null.
        final InformationZoneData pmz = (InformationZoneData) i.getCustomExtras();

        // Actions not listed here, such as the system update broadcast, fall through and do
        // nothing further.
        switch (action) {
            case "ACTION_REFRESH":
                dispatcher.dispatch(new RefreshAction(context, appWidgetId, pmz));
                break;
            case "ACTION_SELECT_PMZ":
                dispatcher.dispatch(new SelectPmzAction(context, appWidgetId));
                break;
            case "ACTION_APP_LAUNCH":
                dispatcher.dispatch(new AppLaunchAction(context));
                break;
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // A fresh store is built because onDeleted may run on an instance where onUpdate never set
        // the field.
        pmzStore = createStore(context);
        for (int appWidgetId : appWidgetIds) {
            WidgetLogger.log("Removing preference for: " + appWidgetId);
            // Saving null for each removed id clears that widget's stored zone.
            pmzStore.save(appWidgetId, null);
        }
    }

    private PmzStore createStore(Context context) {
        return new PmzStoreBuilder(context, new JsonSerializer2()).build();
    }

    private void updateWidget(Context context, int appWidgetId) {
        final InformationZoneData pmz = pmzStore.load(appWidgetId);
        // Widgets with no saved zone, for example ones not yet configured, get no refresh.
        if (pmz != null) {
            dispatcher.dispatch(new RefreshAction(context, appWidgetId, pmz));
        }
    }

    /**
     * Intent carrying the widget id, the selected zone and a refresh flag under the keys below.
     */
    public final static class WidgetUpdateIntent extends Intent {

        public static final String EXTRA_IS_REFRESH = "EXTRA_IS_REFRESH";

        public static final String EXTRA_APP_WIDGET_ID = "EXTRA_APP_WIDGET_ID";

        public static final String EXTRA_SELECTED_PMZ_IDENTIFIER = "EXTRA_SELECTED_PMZ_IDENTIFIER";

        public static final String ACTION_REQUEST_WIDGET_UPDATE = "ACTION_REQUEST_WIDGET_UPDATE";

        public WidgetUpdateIntent(int widgetId, InformationZoneData pmz) {
            // A plain update: the refresh flag defaults to false.
            this(widgetId, pmz, false);
        }

        public WidgetUpdateIntent(int widgetId, InformationZoneData pmz, boolean refresh) {
            super(ACTION_REQUEST_WIDGET_UPDATE);

            putExtra(EXTRA_APP_WIDGET_ID, widgetId);
            putExtra(EXTRA_SELECTED_PMZ_IDENTIFIER, pmz);
            putExtra(EXTRA_IS_REFRESH, refresh);
        }

        public static int getWidgetId(Intent intent) {
            // Returns 0 when the intent has no widget id.
            return intent.getIntExtra(EXTRA_APP_WIDGET_ID, 0);
        }

        public static boolean isRefresh(Intent intent) {
            // Returns false when the flag is absent.
            return intent.getBooleanExtra(EXTRA_IS_REFRESH, false);
        }

    }

}
