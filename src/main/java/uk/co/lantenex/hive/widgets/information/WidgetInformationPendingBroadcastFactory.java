/*
 * Builds the PendingIntents the information widget attaches to its controls. Each is a broadcast
 * to InformationWidgetProvider carrying an action string; the refresh and select-PMZ intents also
 * carry the widget id. Refresh reads the stored PMZ selection from WidgetPreferences and attaches
 * it, so a selection must be saved before a refresh intent is requested.
 */
package uk.co.lantenex.hive.widgets.information;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class WidgetInformationPendingBroadcastFactory {
    public static final String ACTION_REFRESH = "ACTION_REFRESH";
    public static final String ACTION_APP_LAUNCH = "ACTION_APP_LAUNCH";
    public static final String ACTION_SELECTED_PMZ = "ACTION_SELECT_PMZ";

    private static final int REQUEST_CODE = 20180815;
    /**
     * Each kind of intent has its own base request code and the widget id is added to it, so
     * different widgets and different buttons get separate PendingIntents instead of overwriting
     * each other's extras.
     */
    private static final int REFRESH_REQUEST_CODE = 20180816;
    private static final int APP_LAUNCH_REQUEST_CODE = 20180817;
    private static final int SELECT_PMZ_REQUEST_CODE = 20180818;
    /**
     * FLAG_UPDATE_CURRENT makes a repeat request with the same code and intent replace the extras
     * of the existing PendingIntent, so a refresh carries the latest selection.
     */
    private static final int UPDATE_EXTRAS_IN_EXISTING_INTENTS = PendingIntent.FLAG_UPDATE_CURRENT;

    private static final Class TARGET = InformationWidgetProvider.class;

    private final Context mContext;
    private final WidgetPreferences mWidgetInformationPreferences;

    public WidgetInformationPendingBroadcastFactory(Context context, WidgetPreferences widgetInformationPreferences) {
        mContext = context;
        mWidgetInformationPreferences = widgetInformationPreferences;
    }

    public PendingIntent getRefreshIntent(int appWidgetId) {
        SelectedPmzIdentifiers selectedPmzIdentifiers = mWidgetInformationPreferences.getSelectedPmz(appWidgetId);
        if (selectedPmzIdentifiers == null) {
            // Fails at once rather than sending a refresh with no PMZ to act on.
            throw new IllegalStateException("Could not determine selected PMZ");
        }

        Intent intent = new Intent(mContext, TARGET);
        intent.setAction(ACTION_REFRESH);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Carries the identifiers as a Parcelable extra under "customExtras".
        intent.putExtra("customExtras", selectedPmzIdentifiers);

        // From Android 12 (S) a PendingIntent must declare mutability; the flags are added, which
        // equals a bitwise OR because they are distinct bits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
           return PendingIntent.getBroadcast(mContext, REFRESH_REQUEST_CODE + appWidgetId, intent, UPDATE_EXTRAS_IN_EXISTING_INTENTS + PendingIntent.FLAG_MUTABLE);
        } else {
            return PendingIntent.getBroadcast(mContext, REFRESH_REQUEST_CODE + appWidgetId, intent, UPDATE_EXTRAS_IN_EXISTING_INTENTS);
        }

    }

    public PendingIntent getAppLaunchIntent(int appWidgetId) {
        Intent intent = new Intent(mContext, TARGET);
        // Only the action is set; no widget id or selection is attached.
        intent.setAction(ACTION_APP_LAUNCH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(mContext, APP_LAUNCH_REQUEST_CODE + appWidgetId, intent, UPDATE_EXTRAS_IN_EXISTING_INTENTS + PendingIntent.FLAG_MUTABLE);
        } else {
            return PendingIntent.getBroadcast(mContext, APP_LAUNCH_REQUEST_CODE + appWidgetId, intent, UPDATE_EXTRAS_IN_EXISTING_INTENTS);
        }
    }

    public PendingIntent getSelectPmzIntent(int appWidgetId) {
        Intent intent = new Intent(mContext, TARGET);
        intent.setAction(ACTION_SELECTED_PMZ);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
           return PendingIntent.getBroadcast(mContext, SELECT_PMZ_REQUEST_CODE + appWidgetId, intent, UPDATE_EXTRAS_IN_EXISTING_INTENTS + PendingIntent.FLAG_MUTABLE);
        } else {
             return PendingIntent.getBroadcast(mContext, SELECT_PMZ_REQUEST_CODE + appWidgetId, intent, UPDATE_EXTRAS_IN_EXISTING_INTENTS);
        }

    }
}
