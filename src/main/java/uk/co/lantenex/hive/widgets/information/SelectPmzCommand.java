package uk.co.lantenex.hive.widgets.information;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import uk.co.lantenex.hive.widgets.WidgetCommand;

/**
 * Launches the configuration activity to allow the user to select a PMZ for the given App Widget ID.
 */
public class SelectPmzCommand implements WidgetCommand {

    private final Context mContext;
    private final int mAppWidgetId;

    public SelectPmzCommand(Context context, int appWidgetId) {
        mContext = context;
        mAppWidgetId = appWidgetId;
    }

    @Override
    public void run() {
        Intent intent = new Intent(mContext, InformationWidgetConfigurationActivity.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK, which
        // only works with NEW_TASK, makes the configuration activity the root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }
}
