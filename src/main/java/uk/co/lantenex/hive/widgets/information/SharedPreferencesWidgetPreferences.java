/*
 * Stores per-widget settings and shared widget caches in one SharedPreferences. Per-widget entries
 * use a key prefix followed by the widget id. Selected PMZ values go through the DataMarshaller,
 * action lists are turned into JSON with Gson, and the login flag is a plain boolean. Every write
 * uses apply, so the in-memory value changes at once and the disk write happens later.
 */
package uk.co.lantenex.hive.widgets.information;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import uk.co.lantenex.hive.widgets.WidgetLog;
import uk.co.lantenex.hive.widgets.actions.Action;
import uk.co.lantenex.hive.widgets.actions.WidgetCache;

public class SharedPreferencesWidgetPreferences implements WidgetPreferences, WidgetCache {
    /**
     * Prefix joined with the widget id, e.g. widget 7 gives "KEY_SELECTED_PMZ_7", so each widget
     * keeps its own value.
     */
    private static final String KEY_SELECTED_PMZ = "KEY_SELECTED_PMZ_";
    private static final String KEY_ADDED_TIME = "KEY_ADDED_TIME_";
    private static final String KEY_CACHED_ACTIONS = "KEY_CACHED_ACTIONS";
    private static final String KEY_VIEWMODEL_ACTIONS = "KEY_VIEW_MODEL_ACTIONS";
    private static final String KEY_VIEWMODEL_LOGGED_IN = "KEY_VIEW_MODEL_LOGGED_IN";

    /**
     * Sentinel returned when no added time is stored; getAddedTime turns it into null.
     */
    private static final long TIME_NOT_FOUND = -1;

    private final SharedPreferences mSharedPreferences;
    private final DataMarshaller mDataMarshaller;
    private final Gson mGson;

    public SharedPreferencesWidgetPreferences(SharedPreferences sharedPreferences, DataMarshaller dataMarshaller) {
        mSharedPreferences = sharedPreferences;
        mDataMarshaller = dataMarshaller;
        mGson = new Gson();
    }

    @Override
    public SelectedPmzIdentifiers getSelectedPmz(int appWidgetId) {
        WidgetLog.debug("Getting selected PMZ for: " + appWidgetId);
        String serialized = mSharedPreferences.getString(KEY_SELECTED_PMZ + appWidgetId, null);
        // Null here means nothing is stored under this widget's key.
        if (serialized == null) {
            return null;
        }
        return mDataMarshaller.unmarshal(serialized, SelectedPmzIdentifiers.class);
    }

    @Override
    public void setSelectedPmz(int appWidgetId, SelectedPmzIdentifiers selectedPmz) {
        WidgetLog.debug("Setting selected PMZ for: " + appWidgetId + " to: " + selectedPmz);
        // A null selection serializes to null, and SharedPreferences treats putting a null string
        // as removing the key, so getSelectedPmz then returns null.
        mSharedPreferences.edit().putString(KEY_SELECTED_PMZ + appWidgetId, serialize(selectedPmz)).apply();
    }

    @Override
    public Long getAddedTime(int appWidgetId, TimeUnit timeUnit) {
        long time = mSharedPreferences.getLong(KEY_ADDED_TIME + appWidgetId, TIME_NOT_FOUND);
        if(TIME_NOT_FOUND == time) {
            return null;
        }
        // The stored value is milliseconds; e.g. 1500 read back in SECONDS gives 1, since
        // TimeUnit.convert truncates.
        return timeUnit.convert(time, TimeUnit.MILLISECONDS);
    }

    @Override
    public void setAddedTime(int appWidgetId, long time, TimeUnit timeUnit) {
        // Normalizes to milliseconds before storing, e.g. 5 SECONDS is saved as 5000.
        long timeInMillis = timeUnit.toMillis(time);
        WidgetLog.debug("Setting added time for: " + appWidgetId + " to: " + timeInMillis);
        mSharedPreferences.edit().putLong(KEY_ADDED_TIME + appWidgetId, timeInMillis).apply();
    }

    @Override
    public void setCachedActions(List<Action> actions) {
        mSharedPreferences.edit().putString(KEY_CACHED_ACTIONS, mGson.toJson(actions)).apply();
    }

    @Override
    public List<Action> getCachedActions() {
        String s = mSharedPreferences.getString(KEY_CACHED_ACTIONS, null);
        if (s == null) {
            // An unset key yields an empty list rather than null.
            return Collections.emptyList();
        }
        // The TypeToken keeps the List<Action> element type so Gson builds Action objects instead
        // of generic maps.
        return mGson.fromJson(s, new TypeToken<List<Action>>(){}.getType());
    }

    @Override
    public void setViewModelActions(List<Action> actions) {
        mSharedPreferences.edit().putString(KEY_VIEWMODEL_ACTIONS, mGson.toJson(actions)).apply();
    }

    @Override
    public List<Action> getViewModelActions() {
        String s = mSharedPreferences.getString(KEY_VIEWMODEL_ACTIONS, null);
        if (s == null) {
            return Collections.emptyList();
        }
        return mGson.fromJson(s, new TypeToken<List<Action>>(){}.getType());
    }

    @Override
    public void setViewModelLoggedIn(boolean loggedIn) {
        mSharedPreferences.edit().putBoolean(KEY_VIEWMODEL_LOGGED_IN, loggedIn).apply();
    }

    @Override
    public boolean getViewModelLoggedIn() {
        // Defaults to false when the flag has never been written.
        return mSharedPreferences.getBoolean(KEY_VIEWMODEL_LOGGED_IN, false);
    }

    private String serialize(SelectedPmzIdentifiers identifiers) {
        if (identifiers == null) {
            return null;
        }

        return mDataMarshaller.marshal(identifiers);
    }
}
