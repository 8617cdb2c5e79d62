/*
 * Background worker that draws the information widget's states. Its static builders make intents
 * for showing data, a refresh in progress, or an error, each with the widget id under the same
 * extra key. On creation it wires a presenter to a zone store, data source, clock and view-state
 * store. Each intent is then handled on the IntentService worker thread, one at a time, and routed
 * by action to the matching presenter method.
 */
package uk.co.lantenex.hive.ui.widgets.information;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import uk.co.lantenex.hive.json.JsonSerializer2;
import uk.co.lantenex.hive.ui.widgets.WidgetClock;
import uk.co.lantenex.hive.ui.widgets.WidgetIntent;
import uk.co.lantenex.hive.ui.widgets.WidgetLogger;
import uk.co.lantenex.hive.ui.widgets.information.actions.InformationDataSource;
import uk.co.lantenex.hive.ui.widgets.information.data.PmzStore;
import uk.co.lantenex.hive.ui.widgets.information.data.PmzStoreBuilder;
import uk.co.lantenex.hive.ui.widgets.information.presenter.InformationDefaults;
import uk.co.lantenex.hive.ui.widgets.information.presenter.InformationPresenter;
import uk.co.lantenex.hive.ui.widgets.information.presenter.ViewStateStore;
import uk.co.lantenex.hive.v6sdk.util.AppHelper;

public class WidgetInformationService extends IntentService {

    private InformationPresenter presenter;

    /**
     * The defaults ride in the customExtras extra and are cast back to InformationDefaults in
     * onHandleIntent.
     */
    public static Intent createShowDataIntent(Context context, int widgetId, InformationDefaults defaults) {
        final Intent intent = new Intent(context, WidgetInformationService.class);
        intent.setAction("ACTION_SHOW_DATA");
        intent.putExtra("appWidgetId", widgetId);
        intent.putExtra("customExtras", defaults);
        return intent;
    }

    /**
     * Carries only the widget id; there is no data payload for the refreshing state.
     */
    public static Intent createRefreshIntent(Context context, int widgetId) {
        final Intent intent = new Intent(context, WidgetInformationService.class);
        intent.setAction("ACTION_SHOW_REFRESH_IN_PROGRESS");
        intent.putExtra("appWidgetId", widgetId);
        return intent;
    }

    public static Intent createErrorIntent(Context context, int widgetId) {
        final Intent intent = new Intent(context, WidgetInformationService.class);
        intent.setAction("ACTION_SHOW_ERROR");
        intent.putExtra("appWidgetId", widgetId);
        return intent;
    }

    public WidgetInformationService() {
        super(WidgetInformationService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppHelper is initialised before the presenter and its collaborators are built.
        AppHelper.init(this);

        // Every collaborator gets the application context, so none of them holds onto the service
        // itself.
        final PmzStore store =
                new PmzStoreBuilder(getApplicationContext(), new JsonSerializer2()).build();
        final InformationDataSource source =
                new InformationDataSource(getApplicationContext(), store);
        final WidgetClock clock = new WidgetClock();
        final ViewStateStore viewStateStore = new ViewStateStore();
        // Built once per service instance and reused for each intent handled while the service
        // lives.
        presenter = new InformationPresenter(getApplicationContext(), source, clock, viewStateStore);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        WidgetLogger.log("Got new intent: " + WidgetIntent.describe(intent));
        final WidgetIntent i = new WidgetIntent(intent);

        final String action = i.getAction();
        final int widget = i.getAppWidgetId();
        // Every action string here must match one set by the static builders above.
        switch (action) {
            case "ACTION_SHOW_DATA":
                WidgetLogger.log("Updating data");
                final InformationDefaults data = (InformationDefaults) i.getCustomExtras();
                presenter.showData(widget, data);
                break;
            case "ACTION_SHOW_REFRESH_IN_PROGRESS":
                WidgetLogger.log("Displaying refreshing");
                presenter.showRefreshing(widget);
                break;
            case "ACTION_SHOW_ERROR":
                WidgetLogger.log("Displaying error");
                presenter.showError(widget);
                break;
            default:
                // Any other action throws on the worker thread instead of being silently ignored.
                throw new IllegalArgumentException("Unknown action");
        }
    }
}
