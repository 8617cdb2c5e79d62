package uk.co.lantenex.hive.ui.widgets;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import uk.co.lantenex.hive.ui.base.WidgetUpdater;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * The provider of a native home-screen widget: has the widget's service draw it when the home screen asks, hands
 * a tap on the widget to the widget's updater, and forgets the settings of a removed widget. A failure is
 * reported as the widget's own error.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {

    private static final String TAG = BaseWidgetProvider.class.getSimpleName();

    protected abstract Class<? extends IntentService> getServiceClass();

    /**
     * @return the updater of this kind of widget (providers name it createUpdater or createDataProvider)
     */
    protected WidgetUpdater createUpdater(Context context) {
        return createDataProvider(context);
    }

    protected WidgetUpdater createDataProvider(Context context) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " has no updater");
    }

    /**
     * @return the error this kind of widget reports (providers name it createError, createException or
     * createErrorException)
     */
    protected RuntimeException createError() {
        return createException();
    }

    protected RuntimeException createException() {
        return createErrorException();
    }

    protected RuntimeException createErrorException() {
        return new RuntimeException(getClass().getSimpleName() + " failed");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // super runs first so AppWidgetProvider's own handling is kept.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        try {
            createUpdater(context).update(appWidgetIds);
        } catch (RuntimeException e) {
            report(e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // The system's widget broadcasts are already dispatched by super.onReceive. Only the app's
        // own actions that name a widget reach the updater.
        if (action == null || action.startsWith("android.appwidget.action.")
                || appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return;
        }
        try {
            // false means the updater did not recognise the action, which is logged, not thrown.
            if (!createUpdater(context).perform(action, appWidgetId)) {
                Logger.logWarning(TAG, "Unknown widget action " + action);
            }
        } catch (RuntimeException e) {
            report(e);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Unlike onUpdate and onReceive, a failure here is not caught.
        WidgetUpdater updater = createUpdater(context);
        for (int appWidgetId : appWidgetIds) {
            updater.forget(appWidgetId);
        }
    }

    private void report(RuntimeException cause) {
        // The provider's own error type wraps the cause, so crash reports group failures by widget
        // kind.
        RuntimeException error = createError();
        error.initCause(cause);
        Logger.logException(TAG, getClass().getSimpleName() + " failed", error);
        Logger.reportError(error);
    }
}
