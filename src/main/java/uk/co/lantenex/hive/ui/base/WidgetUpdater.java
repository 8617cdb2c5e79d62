package uk.co.lantenex.hive.ui.base;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.v6sdk.objects.PlumbMultiZone;
import uk.co.lantenex.hive.v6sdk.util.AppHelper;

/**
 * Keeps the home-screen widgets of one kind up to date: asks their service to redraw them, carries out a tap on
 * one (the action of its pending intent) and knows the zone each was set up for. Each widget provider creates its
 * own; the services use theirs to read what they show.
 */
public abstract class WidgetUpdater {

    public static final String ACTION_OPEN_APP = "open_hive_activity";

    protected final Context context;
    private final Class<? extends AppWidgetProvider> providerClass;
    private final Class<? extends Service> serviceClass;

    protected WidgetUpdater(Context context, Class<? extends AppWidgetProvider> providerClass,
                            Class<? extends Service> serviceClass) {
        // The application context is kept when there is one, so an updater held by a provider or
        // service holds no activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.providerClass = providerClass;
        this.serviceClass = serviceClass;
    }

    /**
     * Has the service redraw the given widgets.
     */
    public void update(int[] appWidgetIds) {
        // The service does the redraw. This only sends it the ids.
        Intent intent = new Intent(context, serviceClass)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        AppHelper.startServiceCompat(context, intent);
    }

    /**
     * Has the service redraw every widget of this kind on the home screen.
     */
    public void updateAll() {
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, providerClass));
        // With no widgets of this kind placed, the service is not started.
        if (ids != null && ids.length > 0) {
            update(ids);
        }
    }

    /**
     * Carries out a tap on a widget. Opening the app is common to all; the rest is up to each kind.
     *
     * @return false if the action is none of this widget's
     */
    public boolean perform(String action, int appWidgetId) {
        // Subclasses handle their own actions and fall back to this one for opening the app.
        if (ACTION_OPEN_APP.equals(action)) {
            openApp();
            return true;
        }
        return false;
    }

    protected void openApp() {
        // Null when the package has no launcher activity. Then the tap does nothing.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // Needed because the context here is not an activity.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }

    /**
     * @return the zone the widget was set up for, null before it was
     */
    public PlumbMultiZone getZone(int appWidgetId) {
        // Read from the shared app status model, keyed by widget id.
        return HiveAppStatusModel.getInstance().getWidgetToPMZMap(appWidgetId);
    }

    /**
     * Forgets the widget's settings once it is removed from the home screen.
     */
    public void forget(int appWidgetId) {
        HiveAppStatusModel.getInstance().removePmzForWidget(appWidgetId);
    }
}
