package uk.co.lantenex.hive.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import uk.co.lantenex.hive.ui.widgets.information.WidgetInformationProvider;

/**
 * Reads what a widget intent carries: its action, the widget's id and the extra object it hands on. A request to
 * update a widget with a newly chosen zone (WidgetUpdateIntent) reads as a refresh with that zone.
 */
public class WidgetIntent {

    public static final String EXTRA_CUSTOM = "customExtras";
    static final String ACTION_REFRESH = "ACTION_REFRESH";

    private final Intent intent;

    public WidgetIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * @return the action, "" when there is none
     */
    public String getAction() {
        String action = intent.getAction();
        // A newly chosen zone is handled as a refresh, so handlers need no separate case.
        if (WidgetInformationProvider.WidgetUpdateIntent.ACTION_REQUEST_WIDGET_UPDATE.equals(action)) {
            return ACTION_REFRESH;
        }
        return action == null ? "" : action;
    }

    public int getAppWidgetId() {
        // The update request's own id extra takes precedence over the standard one. The result is
        // INVALID_APPWIDGET_ID when neither is present.
        if (intent.hasExtra(WidgetInformationProvider.WidgetUpdateIntent.EXTRA_APP_WIDGET_ID)) {
            return WidgetInformationProvider.WidgetUpdateIntent.getWidgetId(intent);
        }
        return intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    public Serializable getCustomExtras() {
        // The chosen zone takes precedence over EXTRA_CUSTOM. The result is null when neither is
        // present.
        if (intent.hasExtra(WidgetInformationProvider.WidgetUpdateIntent.EXTRA_SELECTED_PMZ_IDENTIFIER)) {
            return intent.getSerializableExtra(WidgetInformationProvider.WidgetUpdateIntent.EXTRA_SELECTED_PMZ_IDENTIFIER);
        }
        return intent.getSerializableExtra(EXTRA_CUSTOM);
    }

    /**
     * @return the action and extras of the intent, for the log
     */
    public static String describe(Intent intent) {
        if (intent == null) {
            return "null";
        }
        StringBuilder description = new StringBuilder("action=").append(intent.getAction());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Every value is printed through its toString, and a null value prints as "null".
                description.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return description.toString();
    }
}
