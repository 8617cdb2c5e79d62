/*
 * Wraps one intent and reads the widget id plus a single custom extra slot, which holds a
 * parcelable, a parcelable list or a string depending on the sender. toJsonString separately
 * renders any intent as JSON for logging.
 */
package uk.co.lantenex.hive.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads what the widgets put in their intents: the widget id and the custom extras.
 */
public class WidgetIntentDecorator {

    /**
     * One key backs all three custom getters, so a reader must know which kind the sender stored.
     */
    private static final String EXTRA_CUSTOM = "customExtras";

    private final Intent mIntent;

    public WidgetIntentDecorator(Intent intent) {
        mIntent = intent;
    }

    /** The intent's action ("" if it has none). */
    public String getAction() {
        String action = mIntent.getAction();
        return action == null ? "" : action;
    }

    public int getAppWidgetId() {
        // Gives the platform's invalid widget id when the extra is absent, so callers check for
        // that rather than for zero.
        return mIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    /**
     * T is inferred from the caller, so a mismatched stored type fails at the caller's assignment
     * with ClassCastException.
     */
    public <T extends Parcelable> T getExtras() {
        return mIntent.getParcelableExtra(EXTRA_CUSTOM);
    }

    public List<? extends Parcelable> getListExtras() {
        return mIntent.getParcelableArrayListExtra(EXTRA_CUSTOM);
    }

    public String getStringExtra() {
        return mIntent.getStringExtra(EXTRA_CUSTOM);
    }

    /** The intent's action, data and extras as JSON, for the log. */
    public static String toJsonString(Intent intent) {
        Map<String, Object> description = new LinkedHashMap<>();
        description.put("action", intent.getAction());
        description.put("data", intent.getDataString());
        // Sorted by key, so the same extras always log as the same JSON.
        Map<String, String> extras = new TreeMap<>();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extras.put(key, String.valueOf(bundle.get(key)));
            }
        }
        description.put("extras", extras);
        return new Gson().toJson(description);
    }
}
