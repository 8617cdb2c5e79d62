/*
 * Finds which home screen widget instances exist for the app's widget providers. Each query builds
 * a ComponentName from the stored Context and a provider class, asks AppWidgetManager for that
 * component's ids, and then either boxes them into a List or only checks whether any exist. The
 * information and actions helpers just fix which provider class is asked about.
 */
package uk.co.lantenex.hive.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.widgets.actions.ActionsWidgetProvider;
import uk.co.lantenex.hive.widgets.information.InformationWidgetProvider;

/**
 * Tool for getting widgets that are currently being used on home screen.
 */
public class WidgetRetriever {

    private final Context mContext;
    private final AppWidgetManager mAppWidgetManager;

    public WidgetRetriever(Context context, AppWidgetManager appWidgetManager) {
        mContext = context;
        mAppWidgetManager = appWidgetManager;
    }

    public List<Integer> getAllInformationWidgetIds() {
        return getAllWidgetIds(InformationWidgetProvider.class);
    }

    public List<Integer> getAllActionsWidgetIds() {
        return getAllWidgetIds(ActionsWidgetProvider.class);
    }

    boolean isInformationWidgets() {
        return getWidgetIdsForProvider(InformationWidgetProvider.class).length > 0;
    }

    boolean isActionWidgets() {
        return getWidgetIdsForProvider(ActionsWidgetProvider.class).length > 0;
    }

    public boolean hasWidgetInstances(Class<?> widgetProviderClass) {
        return getWidgetIdsForProvider(widgetProviderClass).length > 0;
    }

    /**
     * Returns a new mutable list that is empty when no instance of the provider is placed; the ids
     * keep the order AppWidgetManager gave them in.
     */
    public List<Integer> getAllWidgetIds(Class<?> widgetProviderClass) {
        // Get all ids for home screen widgets
        int[] ids = getWidgetIdsForProvider(widgetProviderClass);

        // Unwrap
        List<Integer> result = new ArrayList<>();
        for (int id : ids) {
            result.add(id);
        }
        return result;
    }

    /**
     * The provider class is paired with the stored Context's package name, so it has to be a
     * provider declared in that package for any ids to come back.
     */
    private int[] getWidgetIdsForProvider(Class<?> widgetProviderClass) {
        // Get component
        ComponentName component = new ComponentName(mContext, widgetProviderClass);

        // Get all ids for home screen widgets
        return mAppWidgetManager.getAppWidgetIds(component);
    }

}
