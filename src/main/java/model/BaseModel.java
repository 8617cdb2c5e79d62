package model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import uk.co.lantenex.hive.v6sdk.ApiEndpoints;

/**
 * A model the app keeps between runs: its {@code @Expose}d fields are saved as json in shared preferences under
 * the model's class name and read back by {@link #load()}.
 */
public abstract class BaseModel {

    private static final String PREFERENCES = "v6sdk_models";

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /** @return the class of the model, the type its json is read as */
    public abstract Class getModelClass();

    /** @return the instance that is saved */
    public abstract BaseModel getModelInstance();

    /** Empties the model. */
    public abstract void resetData();

    /**
     * Takes the data of the model saved as the given json.
     *
     * @return true if it could be read
     */
    public abstract boolean setData(String data);

    public BaseModel getFromJson(String json) {
        return (BaseModel) GSON.fromJson(json, getModelClass());
    }

    /**
     * Stored under the class's full name, so moving or renaming a model class leaves its saved
     * json behind. apply() writes in the background.
     */
    public void save() {
        preferences().edit().putString(getModelClass().getName(), GSON.toJson(getModelInstance())).apply();
    }

    /** Reads the saved data back into the model, if there is any. */
    public void load() {
        // With nothing saved, the model keeps its current data. The result of setData is ignored.
        String json = preferences().getString(getModelClass().getName(), null);
        if (json != null) {
            setData(json);
        }
    }

    /**
     * Reset comes first so that the emptied state is what gets stored.
     */
    public void clearAndResetData() {
        resetData();
        save();
    }

    private static SharedPreferences preferences() {
        return ApiEndpoints.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
