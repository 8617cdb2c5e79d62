/*
 * Keeps each information widget's zone as JSON in private shared preferences, one key per widget.
 * Load returns null when nothing is stored, and saving null removes the entry. The package
 * constructor takes the preferences and serializer directly.
 */
package uk.co.lantenex.hive.ui.widgets.information.data;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

import uk.co.lantenex.hive.json.JsonSerializer2;

/**
 * Keeps the zone each information widget shows, across restarts.
 */
public class PmzStore {

    /**
     * PmzStoreBuilder opens the same preferences file by this name.
     */
    static final String PREFERENCES = "information_widget_zones";

    private final SharedPreferences preferences;
    private final JsonSerializer2 serializer;

    @Inject
    public PmzStore(Context context) {
        this(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE), new JsonSerializer2());
    }

    PmzStore(SharedPreferences preferences, JsonSerializer2 serializer) {
        this.preferences = preferences;
        this.serializer = serializer;
    }

    private static String key(int appWidgetId) {
        // E.g. widget 17 is kept under "widget_17".
        return "widget_" + appWidgetId;
    }

    /**
     * @return the widget's zone, null if none was chosen
     */
    public InformationZoneData load(int appWidgetId) {
        String json = preferences.getString(key(appWidgetId), null);
        return json == null ? null : serializer.fromJson(json, InformationZoneData.class);
    }

    /**
     * Keeps the widget's zone; null forgets it.
     */
    public void save(int appWidgetId, InformationZoneData zone) {
        if (zone == null) {
            // apply writes to disk in the background but updates the preferences in memory at
            // once, so a load right after sees the change.
            preferences.edit().remove(key(appWidgetId)).apply();
        } else {
            preferences.edit().putString(key(appWidgetId), serializer.toJson(zone)).apply();
        }
    }
}
