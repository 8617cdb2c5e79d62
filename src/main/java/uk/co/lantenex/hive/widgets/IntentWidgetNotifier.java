/*
 * Routes calls from the JavaScript side to the widgets by type. Updates and errors become intents
 * for the widgets' view services, each carrying the widget id and the payload cast to what that
 * type expects. The information configuration goes out as a local broadcast instead. A payload
 * whose runtime class does not match its type fails the cast with ClassCastException, and a type
 * with no case here throws IllegalArgumentException rather than being ignored.
 */
package uk.co.lantenex.hive.widgets;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

import uk.co.lantenex.hive.widgets.actions.Action;
import uk.co.lantenex.hive.widgets.actions.ActionsViewService;
import uk.co.lantenex.hive.widgets.information.InformationWidgetConfigurationActivity;
import uk.co.lantenex.hive.widgets.information.InformationWidgetModel;
import uk.co.lantenex.hive.widgets.information.InformationWidgetViewModel;
import uk.co.lantenex.hive.widgets.information.InformationWidgetViewService;
import uk.co.lantenex.hive.widgets.information.configuration.Configuration;

/**
 * Hands what the JavaScript sent to the widgets: data and errors to their view services, the configuration to the
 * information widget's configuration screen waiting for it.
 */
public class IntentWidgetNotifier implements WidgetNotifier {

    /**
     * Used to build every intent, to start the services and to get the local broadcast manager.
     */
    private final Context mContext;

    public IntentWidgetNotifier(Context context) {
        mContext = context;
    }

    /**
     * The ACTIONS cast to ArrayList<Action> is unchecked, so the element type of the list is never
     * verified here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void notifyUpdate(Type type, int appWidgetId, Object data) {
        switch (type) {
            case NOT_LOGGED_IN:
                start(ActionsViewService.getNotLoggedInIntent(mContext, appWidgetId));
                break;
            case ACTIONS:
                start(ActionsViewService.getShowActionsIntent(mContext, appWidgetId, (ArrayList<Action>) data));
                break;
            case ACTION:
                start(ActionsViewService.getActionTriggeredIntent(mContext, appWidgetId, (Action) data));
                break;
            case INFORMATION:
                // The model is flattened into a view model first, so the view service gets only
                // the ten display values.
                start(InformationWidgetViewService.getShowDataIntent(mContext, appWidgetId,
                        toViewModel((InformationWidgetModel) data)));
                break;
            default:
                throw new IllegalArgumentException("No update for " + type);
        }
    }

    @Override
    public void notifyConfiguration(Type type, Configuration configuration) {
        // Only the information widget has a configuration here, and any other type throws before
        // anything is sent.
        if (type != Type.INFORMATION) {
            throw new IllegalArgumentException("No configuration for " + type);
        }
        // A local broadcast reaches only receivers registered in this process, not a service
        // start.
        LocalBroadcastManager.getInstance(mContext)
                .sendBroadcast(InformationWidgetConfigurationActivity.getConfigurationIntent(configuration));
    }

    @Override
    public void notifyError(Type type, int appWidgetId, Object data) {
        switch (type) {
            case ACTION:
                start(ActionsViewService.getActionErrorIntent(mContext, appWidgetId, (Action) data));
                break;
            // An information error carries no payload, so data is ignored for this case.
            case INFORMATION:
                start(InformationWidgetViewService.getShowErrorIntent(mContext, appWidgetId));
                break;
            default:
                throw new IllegalArgumentException("No error for " + type);
        }
    }

    /**
     * Every start goes through the compat starter, which uses a foreground start from Android O
     * on.
     */
    private void start(Intent intent) {
        ServiceStarterCompat.startService(mContext, intent);
    }

    private static InformationWidgetViewModel toViewModel(InformationWidgetModel model) {
        return new InformationWidgetViewModel(model.isLoggedIn(), model.isHolidayMode(),
                model.isRequestedPmzStillAvailable(), model.getPmzCount(), model.getInsideTempDisplayValue(),
                model.getTargetTempDisplayValue(), model.getOutsideTempDisplayValue(), model.getTargetReachedStatus(),
                model.getPostCodeDisplayValue(), model.getWeatherTypeDisplayValue());
    }
}
