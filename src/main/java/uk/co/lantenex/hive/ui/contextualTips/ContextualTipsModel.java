/*
 * Keeps a count per tip id of how often each contextual tip was dismissed, and stores the counts
 * as JSON under one key in a private SharedPreferences file. There is one process-wide instance:
 * initialise creates it, and getInstance returns null until initialise has run. load replaces the
 * in-memory map with the stored JSON. Each updateTipCounter writes the whole map straight back.
 * canBeShown compares a tip's count with NUM_MAX_DISMISSALS.
 */
package uk.co.lantenex.hive.ui.contextualTips;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.HashMap;

import uk.co.lantenex.hive.utils.logging.Logger;

public class ContextualTipsModel {

    private static final String KEY_CONTEXTUAL_TIP_MODEL = "KEY_CONTEXTUAL_TIP_MODEL";

    /**
     * Read on every call to canBeShown and dismissForever, so a new value takes effect at once.
     */
    public static int NUM_MAX_DISMISSALS = 3;
    public static final String TAG = ContextualTipsModel.class.getSimpleName();

    @Expose
    private HashMap<String, Integer> mToolTipsCounter = new HashMap<>();

    private SharedPreferences mSharedPreferences;

    private Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private ContextualTipsModel(Context context) {
        mSharedPreferences = context.getSharedPreferences(KEY_CONTEXTUAL_TIP_MODEL, Context.MODE_PRIVATE);
    }

    private static ContextualTipsModel instance;

    public static void initialise(Context context) {
        // Later calls are ignored, so the first Context passed in is the one used for the
        // preferences.
        if (instance == null) {
            instance = new ContextualTipsModel(context);
        }
    }

    public static ContextualTipsModel getInstance() {
        return instance;
    }

    /**
     * Sets the count to the limit so canBeShown turns false. With a limit of 3 the count becomes
     * 3, and 3 < 3 fails.
     */
    public void dismissForever(String tipId) {
        int maxSeen = NUM_MAX_DISMISSALS;

        updateTipCounter(tipId, maxSeen);
    }

    public void updateTipCounter(String tipId, int newCounterValue) {
        mToolTipsCounter.put(tipId, newCounterValue);
        Logger.log(TAG, "UPDATED numberOfTapsByUser to " + newCounterValue);

        save();
    }

    /**
     * A tip that was never counted gives 0, so it can be shown.
     */
    public int getTipCounter(String tipId) {
        if (mToolTipsCounter.containsKey(tipId)) {
            return mToolTipsCounter.get(tipId);
        }
        return 0;
    }

    public boolean canBeShown(String tipId) {
        int numberOfTapsByUser = getTipCounter(tipId);
        return numberOfTapsByUser < NUM_MAX_DISMISSALS;
    }

    public void save() {
        // Serialises the static instance rather than this; they are the same object when it was
        // created through initialise.
        String output = gson.toJson(instance);
        Logger.logDetail(TAG, output);
        Logger.logExtra(TAG, output);
        mSharedPreferences.edit().putString(KEY_CONTEXTUAL_TIP_MODEL, output).apply();
    }

    public void clearAndResetData() {
        mToolTipsCounter.clear();
        // With the key removed, the next load finds nothing and keeps the empty map.
        mSharedPreferences.edit().remove(KEY_CONTEXTUAL_TIP_MODEL).apply();
    }

    public void load() {
        String storedModel = mSharedPreferences.getString(KEY_CONTEXTUAL_TIP_MODEL, null);
        if (storedModel != null) {
            Logger.log(TAG, "Loading ContextualTipsModel");
            setData(storedModel);
        }
    }

    private void setData(String json) {
        // Gson builds a separate object and only its map is kept. JSON without the map field
        // leaves that map null, so an empty map is used instead.
        ContextualTipsModel loadedContextualTipModel =  gson.fromJson(json, ContextualTipsModel.class);
        if (loadedContextualTipModel.mToolTipsCounter == null) {
            mToolTipsCounter = new HashMap<>();
        } else {
            mToolTipsCounter = loadedContextualTipModel.mToolTipsCounter;
        }
    }
}
