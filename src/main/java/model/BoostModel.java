/*
 * Remembers, for each zone id, the index of the boost duration last chosen. The shared instance is
 * what BaseModel saves as json, and setData replaces the whole map with the decoded one.
 */
package model;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

/**
 * The boost duration each heating zone was last boosted for, as an index into the offered durations.
 */
public class BoostModel extends BaseModel {

    private static final BoostModel sInstance = new BoostModel();

    @Expose
    private HashMap<String, Integer> boostDurationIndexes = new HashMap<>();

    public static BoostModel getInstance() {
        return sInstance;
    }

    @Override
    public Class getModelClass() {
        return BoostModel.class;
    }

    @Override
    public BaseModel getModelInstance() {
        return sInstance;
    }

    @Override
    public void resetData() {
        boostDurationIndexes = new HashMap<>();
    }

    @Override
    public boolean setData(String data) {
        BoostModel saved = (BoostModel) getFromJson(data);
        if (saved == null) {
            return false;
        }
        boostDurationIndexes = saved.boostDurationIndexes;
        return true;
    }

    /**
     * Returns the live map, not a copy, so edits through it change the model directly.
     */
    public HashMap<String, Integer> getBoostDurationIndexMap() {
        return boostDurationIndexes;
    }

    /**
     * Putting an id again overwrites its earlier index. Nothing is stored until save() runs.
     */
    public void setBoostDurationIndex(String id, int index) {
        boostDurationIndexes.put(id, index);
    }
}
