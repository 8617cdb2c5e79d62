/*
 * Starts ActionsViewService with its redraw intent for one widget id; the provider uses it when a
 * widget's options change.
 */
package uk.co.lantenex.hive.widgets.actions;

import android.content.Context;
import android.content.Intent;

import uk.co.lantenex.hive.widgets.ServiceStarterCompat;
import uk.co.lantenex.hive.widgets.WidgetCommand;

class RedrawCommand implements WidgetCommand {
    private final Context mContext;
    private final int mAppWidgetId;

    RedrawCommand(Context context, int appWidgetId) {
        mContext = context;
        mAppWidgetId = appWidgetId;
    }

    @Override
    public void run() {
        Intent intent = ActionsViewService.getRedrawIntent(mContext, mAppWidgetId);
        ServiceStarterCompat.startService(mContext, intent);

    }
}
