/*
 * Android app widget receiver for the information widget. When the widgets build flag is on,
 * onUpdate looks up each widget's saved PMZ selection and dispatches a RefreshWidgetCommand for
 * each widget that has one. onReceive maps custom click actions to commands, and onDeleted clears
 * the saved selection of each removed widget. All commands run through one WidgetCommandExecutor.
 * The preferences are fetched again on each update or delete callback.
 */
package uk.co.lantenex.hive.widgets.information;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.HeadlessJsTaskService;

import uk.co.lantenex.hive.widgets.BuildConfig;
import uk.co.lantenex.hive.widgets.LaunchAppCommand;
import uk.co.lantenex.hive.widgets.WidgetCommandExecutor;
import uk.co.lantenex.hive.widgets.WidgetIntentDecorator;
import uk.co.lantenex.hive.widgets.WidgetLog;
import uk.co.lantenex.hive.widgets.WidgetSharedPreferencesFactory;

/**
 * Will receive intents for updating widgets, including when a widget is deleted and all ACTIONS that
 * the widget can do.
 */
public class InformationWidgetProvider extends AppWidgetProvider {

    private WidgetCommandExecutor mCommandExecutor = new WidgetCommandExecutor();

    /**
     * Assigned in onUpdate and onDeleted before use. requestUpdate reads it, so it is only called
     * after onUpdate has set it.
     */
    private WidgetPreferences mPreferences;

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // With the flag off, the base onUpdate still runs, but no widget is refreshed.
        if (!BuildConfig.FEATURE_WIDGETS) {
            WidgetLog.debug("Skipping widget updates");
            return;
        }

        mPreferences = getPreferences(context);
        for (int appWidgetId : appWidgetIds) {
            WidgetLog.debug("Provider update for: " + appWidgetId);
            requestUpdate(context, appWidgetId);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The base call dispatches standard widget broadcasts to onUpdate and onDeleted. The
        // action is then also matched against the custom strings below. An action that matches
        // none of them does nothing more.
        super.onReceive(context, intent);

        final WidgetIntentDecorator wrapper = new WidgetIntentDecorator(intent);
        String action = wrapper.getAction();
        int appWidgetId = wrapper.getAppWidgetId();
        // The extras are read for every action, although only the refresh case uses them.
        SelectedPmzIdentifiers selectedPmzIdentifiers = wrapper.getExtras();

        switch (action) {
            case "ACTION_SELECT_PMZ":
                mCommandExecutor.execute(new SelectPmzCommand(context, appWidgetId));
                break;
            case "ACTION_APP_LAUNCH":
                mCommandExecutor.execute(new LaunchAppCommand(context));
                break;
            // A refresh from a click uses the identifiers carried in the intent, not the stored
            // preference.
            case "ACTION_REFRESH":
                mCommandExecutor.execute(new RefreshWidgetCommand(context, appWidgetId, selectedPmzIdentifiers));
                break;
        }
    }

    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        mPreferences = getPreferences(context);

        for (int appWidgetId : appWidgetIds) {
            WidgetLog.debug("Removing preference for: " + appWidgetId);
            // Writing null clears the stored selection for the removed widget id.
            mPreferences.setSelectedPmz(appWidgetId, null);
        }
    }

    private WidgetPreferences getPreferences(final Context context) {
        return new WidgetSharedPreferencesFactory(context, new DataMarshaller()).getInformationPreferences();
    }

    /**
     * A widget with no saved selection is skipped entirely, so no refresh is started for it.
     */
    private void requestUpdate(final Context context, final int appWidgetId) {
        SelectedPmzIdentifiers selectedPmz = mPreferences.getSelectedPmz(appWidgetId);

        if (selectedPmz != null) {
            // Keep the device awake so the headless JS task can run.
            HeadlessJsTaskService.acquireWakeLockNow(context);
            mCommandExecutor.execute(new RefreshWidgetCommand(context, appWidgetId, selectedPmz));
        }
    }
}
