/*
 * Draws one actions widget instance through RemoteViews, choosing among three screens: a
 * not-logged-in message, an empty message, or the actions grid. Every screen starts from
 * getHeader, which picks a small or full layout from the widget's minimum width and wires the
 * header to open the app. The grid screen also attaches GridService as the remote adapter and sets
 * a PendingIntent template for the items. refresh only asks the framework to reload grid data, so
 * it relies on the grid screen having been drawn already.
 */
package uk.co.lantenex.hive.widgets.actions;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import uk.co.lantenex.hive.widgets.R;
import uk.co.lantenex.hive.widgets.WidgetLog;

/**
 * Exposes methods for manipulating the actions widget's view, and is responsible for knowing how to
 * interact with the Android framework and how Remote Views get drawn.
 *
 */
class ActionsViewController {

    private final Context mContext;
    private final AppWidgetManager mAppWidgetManager;
    private final int mAppWidgetId;
    private final PendingBroadcastFactory mPendingBroadcastFactory;

    ActionsViewController(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
                          PendingBroadcastFactory pendingBroadcastFactory) {
        mContext = context;
        mAppWidgetManager = appWidgetManager;
        mAppWidgetId = appWidgetId;
        mPendingBroadcastFactory = pendingBroadcastFactory;
    }

    /**
     * Login state is checked first: when not logged in, the login message shows whatever
     * isAvailableActions says.
     */
    void show(boolean isLoggedIn, boolean isAvailableActions) {
        if (!isLoggedIn) {
            WidgetLog.debug("Showing not logged in state");
            showNotLoggedIn();
        } else if (!isAvailableActions) {
            WidgetLog.debug("Showing empty state");
            showEmpty();
        } else {
            WidgetLog.debug("Showing available actions");
            showActions();
        }
    }

    void refresh() {
        mAppWidgetManager.notifyAppWidgetViewDataChanged(mAppWidgetId, R.id.actions_grid);
    }

    /**
     * The pending intent template on the grid lets item fill-in intents merge into one broadcast
     * for this widget id. The final notify makes the adapter reload its data even if equal
     * RemoteViews were applied before.
     */
    private void showActions() {
        RemoteViews views = getHeader();
        Intent service = GridService.getIntent(mContext, mAppWidgetId);
        views.setRemoteAdapter(R.id.actions_grid, service);
        views.setViewVisibility(R.id.initial_spinner, View.GONE);
        views.setViewVisibility(R.id.actions_grid, View.VISIBLE);
        views.setViewVisibility(R.id.message, View.GONE);
        PendingIntent actionIntent = mPendingBroadcastFactory
            .getTriggerActionIntentTemplate(mAppWidgetId);
        views.setPendingIntentTemplate(R.id.actions_grid, actionIntent);
        mAppWidgetManager.updateAppWidget(mAppWidgetId, views);
        mAppWidgetManager.notifyAppWidgetViewDataChanged(mAppWidgetId, R.id.actions_grid);
    }

    /**
     * Both message screens make the message itself, as well as the header, open the app.
     */
    private void showNotLoggedIn() {
        RemoteViews views = getHeader();
        views.setViewVisibility(R.id.initial_spinner, View.GONE);
        views.setViewVisibility(R.id.actions_grid, View.GONE);
        views.setViewVisibility(R.id.message, View.VISIBLE);
        views.setTextViewText(R.id.message, mContext.getString(R.string.notLoggedIn));
        PendingIntent loggedOutIntent = mPendingBroadcastFactory.getAppLaunchIntent();
        views.setOnClickPendingIntent(R.id.message, loggedOutIntent);
        mAppWidgetManager.updateAppWidget(mAppWidgetId, views);
    }

    private void showEmpty() {
        RemoteViews views = getHeader();
        views.setViewVisibility(R.id.initial_spinner, View.GONE);
        views.setViewVisibility(R.id.actions_grid, View.GONE);
        views.setViewVisibility(R.id.message, View.VISIBLE);
        views.setTextViewText(R.id.message, mContext.getString(R.string.noActions));
        PendingIntent emptyIntent = mPendingBroadcastFactory.getAppLaunchIntent();
        views.setOnClickPendingIntent(R.id.message, emptyIntent);
        mAppWidgetManager.updateAppWidget(mAppWidgetId, views);
    }

    /**
     * Each call builds fresh RemoteViews that updateAppWidget applies in full, so every screen
     * replaces what was drawn before instead of adding to it.
     */
    private RemoteViews getHeader() {
        int layout = getLayout();
        RemoteViews header = new RemoteViews(mContext.getPackageName(), layout);
        PendingIntent namePageIntent = mPendingBroadcastFactory.getAppLaunchIntent();
        header.setOnClickPendingIntent(R.id.actions_header, namePageIntent);
        header.setContentDescription(R.id.actions_header,
            mContext.getString(R.string.accessibility_header));
        return header;
    }

    /**
     * If the options lack a min width, getInt gives zero, which maps to one column and the small
     * layout; four or more columns get the full layout.
     */
    private int getLayout() {
        Bundle options = mAppWidgetManager.getAppWidgetOptions(mAppWidgetId);
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int columns = getCellsForSize(minWidth);
        WidgetLog.debug("Calculated columns: " + columns);

        switch (columns) {
            case 1:
            case 2:
            case 3:
                return R.layout.actions_widget_layout_small;
            default:
                return R.layout.actions_widget_layout;
        }
    }

    /**
     * Finds the smallest cellCount with 70 * cellCount - 30 >= minWidth and returns one less. For
     * minWidth 250, the values 110 and 180 are below it and 250 is not, at cellCount 4, so 3 is
     * returned and the small layout is chosen. For 251 the loop reaches 5 and returns 4. Any
     * minWidth up to 110 returns 1.
     */
    private static int getCellsForSize(int minWidth) {
        int cellCount = 2;
        while (70 * (cellCount) - 30 < minWidth) {
            cellCount++;
        }
        return cellCount - 1;
    }

}
