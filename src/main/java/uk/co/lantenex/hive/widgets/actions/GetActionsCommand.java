/*
 * Starts GetActionsTask with the widget id under EXTRA_APP_WIDGET_ID, asking the JavaScript side
 * to refresh that widget's actions.
 */
package uk.co.lantenex.hive.widgets.actions;

import android.content.Context;
import android.content.Intent;

import uk.co.lantenex.hive.widgets.ServiceStarterCompat;
import uk.co.lantenex.hive.widgets.WidgetCommand;
import uk.co.lantenex.hive.widgets.WidgetLog;

class GetActionsCommand implements WidgetCommand {

    private static final String EXTRA_APP_WIDGET_ID = "EXTRA_APP_WIDGET_ID";

    private final Context mContext;
    private final Intent mIntent;

    GetActionsCommand(Context context, int appWidgetId) {
        mContext = context;
        // The intent is built once here; run only hands it to the compat service starter.
        mIntent = new Intent(context, GetActionsTask.class);
        mIntent.putExtra(EXTRA_APP_WIDGET_ID, appWidgetId);
    }

    @Override
    public void run() {
        WidgetLog.debug("Starting service for getting actions");
        ServiceStarterCompat.startService(mContext, mIntent);
    }
}
