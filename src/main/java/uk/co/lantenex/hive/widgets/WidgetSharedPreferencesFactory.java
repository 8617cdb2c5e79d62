/*
 * Opens two private SharedPreferences files, one for the information widgets and one for the
 * actions widget cache, and wraps each in a SharedPreferencesWidgetPreferences that shares one
 * DataMarshaller. Both wrappers are built once in the constructor, so repeated getter calls hand
 * back the same objects.
 */
package uk.co.lantenex.hive.widgets;

import android.content.Context;
import android.content.SharedPreferences;

import uk.co.lantenex.hive.widgets.actions.WidgetCache;
import uk.co.lantenex.hive.widgets.information.DataMarshaller;
import uk.co.lantenex.hive.widgets.information.SharedPreferencesWidgetPreferences;
import uk.co.lantenex.hive.widgets.information.WidgetPreferences;

public class WidgetSharedPreferencesFactory {

    public static final String INFORMATION_WIDGET_FILE = "RN_WIDGET_INFORMATION_PREFERENCES";
    public static final String ACTIONS_WIDGET_FILE = "RN_ACTIONS_WIDGET_CACHE";

    private SharedPreferencesWidgetPreferences mInformationWidgetPreferences;
    private final SharedPreferencesWidgetPreferences mActionsWidgetCache;

    public WidgetSharedPreferencesFactory(Context context, DataMarshaller dataMarshaller) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
            INFORMATION_WIDGET_FILE, Context.MODE_PRIVATE);
        mInformationWidgetPreferences = new SharedPreferencesWidgetPreferences(sharedPreferences,
            dataMarshaller);

        SharedPreferences actionsSharedPreferences = context.getSharedPreferences(
            ACTIONS_WIDGET_FILE, Context.MODE_PRIVATE);
        mActionsWidgetCache = new SharedPreferencesWidgetPreferences(actionsSharedPreferences,
            dataMarshaller);
    }

    public WidgetPreferences getInformationPreferences() {
        return mInformationWidgetPreferences;
    }

    public WidgetCache getActionsCache() {
        // The same wrapper type serves here as a WidgetCache, so the actions data is kept in its
        // own file, apart from the information preferences.
        return mActionsWidgetCache;
    }

}
