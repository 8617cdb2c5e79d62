/*
 * Runs one tapped action in two steps. First it starts ActionsViewService with a
 * show-refresh-in-progress intent for every actions widget. Then it starts TriggerActionTask with
 * the widget id and the action's id and name as extras.
 */
package uk.co.lantenex.hive.widgets.actions;

import android.content.Context;
import android.content.Intent;

import uk.co.lantenex.hive.widgets.ServiceStarterCompat;
import uk.co.lantenex.hive.widgets.WidgetCommand;
import uk.co.lantenex.hive.widgets.WidgetLog;
import uk.co.lantenex.hive.widgets.WidgetRetriever;

class TriggerActionCommand implements WidgetCommand {
    private static final String EXTRA_APP_WIDGET_ID = "EXTRA_APP_WIDGET_ID";
    private static final String EXTRA_ACTION_TO_TRIGGER_ID = "EXTRA_ACTION_TO_TRIGGER_ID";
    private static final String EXTRA_ACTION_TO_TRIGGER_NAME = "EXTRA_ACTION_TO_TRIGGER_NAME";

    private final Context mContext;
    private final Intent mIntent;
    private final Action mActionToTrigger;
    private final WidgetRetriever mWidgetRetriever;

    TriggerActionCommand(Context context, int appWidgetId, Action action, WidgetRetriever widgetRetriever) {
        mContext = context;
        mActionToTrigger = action;
        mIntent = new Intent(context, TriggerActionTask.class);
        mWidgetRetriever = widgetRetriever;

        mIntent.putExtra(EXTRA_APP_WIDGET_ID, appWidgetId);
        // The action's id and name are read here, so a non-null action must be given when the
        // command is built.
        mIntent.putExtra(EXTRA_ACTION_TO_TRIGGER_ID, action.getId());
        mIntent.putExtra(EXTRA_ACTION_TO_TRIGGER_NAME, action.getName());
    }

    @Override
    public void run() {
        // Progress is requested before the trigger task starts, so each widget is asked to show
        // the pending state before the JavaScript side acts.
        showRefreshProgress();
        triggerAction();
    }

    private void showRefreshProgress() {
        // Every actions widget gets the progress intent, not only the tapped one, because all of
        // them show the same cached actions.
        for (Integer appWidgetId : mWidgetRetriever.getAllActionsWidgetIds()) {
            Intent intent = ActionsViewService.getShowRefreshInProgressIntent(
                    mContext, appWidgetId, mActionToTrigger);
            ServiceStarterCompat.startService(mContext, intent);
        }
    }

    private void triggerAction() {
        WidgetLog.debug("Starting service for trigger action");
        ServiceStarterCompat.startService(mContext, mIntent);
    }
}
