/*
 * Receives the system's broadcasts for the actions home-screen widget and turns each into a
 * WidgetCommand run by one shared executor. An update records each widget's first-seen time in the
 * actions cache and asks the JavaScript side for fresh actions. An options change redraws a widget
 * unless the cache still counts it as new. A tap either launches the app or triggers one action.
 * The cache is built lazily and shared by new-widget tracking, restore migration and the clear on
 * disable.
 */
package uk.co.lantenex.hive.widgets.actions;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.HeadlessJsTaskService;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import uk.co.lantenex.hive.widgets.IsNewWidgetChecker;
import uk.co.lantenex.hive.widgets.LaunchAppCommand;
import uk.co.lantenex.hive.widgets.WidgetCommandExecutor;
import uk.co.lantenex.hive.widgets.WidgetIntentDecorator;
import uk.co.lantenex.hive.widgets.WidgetLog;
import uk.co.lantenex.hive.widgets.WidgetRetriever;
import uk.co.lantenex.hive.widgets.WidgetSharedPreferencesFactory;
import uk.co.lantenex.hive.widgets.information.DataMarshaller;

public class ActionsWidgetProvider extends AppWidgetProvider {

    private final WidgetCommandExecutor mCommandExecutor = new WidgetCommandExecutor();
    private final Gson mGson = new Gson();

    private WidgetCache mWidgetCache;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Takes the React Native headless-task wake lock before any per-widget update task is
        // started, so the device stays awake while those tasks start.
        HeadlessJsTaskService.acquireWakeLockNow(context);

        for (int appWidgetId : appWidgetIds) {
            // Recorded before the update request, so the added time already exists when a later
            // options change asks whether this widget is new.
            trackNewWidgets(context, appWidgetId);

            WidgetLog.debug("Provider update for: " + appWidgetId);
            requestUpdate(context, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts to onUpdate and the other
        // callbacks. The switch below handles only this provider's own two actions and ignores
        // everything else.
        super.onReceive(context, intent);

        WidgetIntentDecorator widgetIntent = new WidgetIntentDecorator(intent);
        String action = widgetIntent.getAction();
        int appWidgetId = widgetIntent.getAppWidgetId();
        // Parsed for every broadcast but used only for a trigger tap. For a tap, the fill-in
        // intent from PendingBroadcastFactory carries the tapped Action as Gson JSON.
        Action actionToTrigger = mGson.fromJson(widgetIntent.getStringExtra(), Action.class);
        WidgetLog.debug(WidgetIntentDecorator.toJsonString(intent));

        switch (action) {
            case PendingBroadcastFactory.ACTION_APP_LAUNCH:
                mCommandExecutor.execute(new LaunchAppCommand(context));
                break;
            case PendingBroadcastFactory.ACTION_TRIGGER_ACTION:
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                WidgetRetriever widgetRetriever = new WidgetRetriever(context, appWidgetManager);
                mCommandExecutor.execute(
                        new TriggerActionCommand(context, appWidgetId, actionToTrigger, widgetRetriever));
                break;
            default:
                break;
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
            Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // A widget the checker still treats as new gets no redraw from this callback. The checker
        // reads the same cache that trackNewWidgets fills.
        if (isNewWidget(context, appWidgetId)) {
            WidgetLog.debug("Ignoring options changed for: " + appWidgetId);
            return;
        }
        mCommandExecutor.execute(new RedrawCommand(context, appWidgetId));
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);

        WidgetLog.debug("Migrating data to new widget IDs");
        WidgetCache widgetCache = getWidgetCache(context);

        // The two arrays are parallel: index i of oldWidgetIds was restored as index i of
        // newWidgetIds. Only ids with a recorded added time are copied, so the restored widget
        // keeps its original age; the old entry is not removed.
        for (int i = 0; i < oldWidgetIds.length; i++) {
            int oldWidgetId = oldWidgetIds[i];
            Long addedTime = widgetCache.getAddedTime(oldWidgetId, TimeUnit.MILLISECONDS);

            if (addedTime != null) {
                int newWidgetId = newWidgetIds[i];

                WidgetLog.debug(oldWidgetId + " is now " + newWidgetId);
                widgetCache.setAddedTime(newWidgetId, addedTime, TimeUnit.MILLISECONDS);
            }
        }
    }
    /**
     * Called on removal of all actions widgets
     *
     * @param context A Context of the application package implementing
     *                this class.
     */
    @Override
    public void onDisabled(Context context) {
        WidgetLog.debug("Clearing cached actions widget data");
        WidgetCache widgetCache = getWidgetCache(context);
        ActionsDataController dataController = new ActionsDataController(widgetCache);
        // Cached actions data is cleared before the base class handles the disable.
        dataController.clear();

        super.onDisabled(context);
    }

    private void requestUpdate(Context context, int appWidgetId) {
        mCommandExecutor.execute(new GetActionsCommand(context, appWidgetId));
    }

    /**
     * Synchronized lazy initialisation: the first caller's context builds the actions cache, and
     * every later call returns that same instance.
     */
    private synchronized WidgetCache getWidgetCache(Context context) {
        if (mWidgetCache == null) {
            mWidgetCache = new WidgetSharedPreferencesFactory(
                    context, new DataMarshaller()).getActionsCache();
        }
        return mWidgetCache;
    }

    private void trackNewWidgets(Context context, int appWidgetId) {
        WidgetCache widgetCache = getWidgetCache(context);
        // A missing time, rather than any particular value, marks a widget this provider has not
        // seen before.
        boolean hasNoValue = widgetCache.getAddedTime(appWidgetId, TimeUnit.MILLISECONDS) == null;

        if (hasNoValue) {
            WidgetLog.debug("Considering the widget a new widget: " + appWidgetId);
            // Written only when absent, so repeated updates keep the first time. For example, a
            // widget first updated at 1000 ms still reads 1000 after later updates.
            widgetCache.setAddedTime(appWidgetId, System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }
    }

    private boolean isNewWidget(Context context, int appWidgetId) {
        IsNewWidgetChecker isNewWidgetChecker = new IsNewWidgetChecker(getWidgetCache(context));
        return isNewWidgetChecker.isNewWidget(appWidgetId);
    }
}
