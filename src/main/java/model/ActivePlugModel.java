/*
 * Keeps the user's plugs in one shared instance, keyed by id in a LinkedHashMap so they come back
 * in the order they were put in. BaseModel saves the exposed map as json, and load passes that
 * json to setData, which swaps in the decoded map. The setters look a plug up by id and change
 * that object in place, and they ignore ids the map lacks.
 */
package model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.lantenex.hive.v6sdk.objects.ActivePlug;
import uk.co.lantenex.hive.v6sdk.schedule.model.WeekSchedule;

/**
 * The user's active plugs, by node id, in the order the platform lists them.
 */
public class ActivePlugModel extends BaseModel {

    private static final ActivePlugModel sInstance = new ActivePlugModel();

    @Expose
    private LinkedHashMap<String, ActivePlug> activePlugs = new LinkedHashMap<>();

    public static ActivePlugModel getInstance() {
        return sInstance;
    }

    @Override
    public Class getModelClass() {
        return ActivePlugModel.class;
    }

    @Override
    public BaseModel getModelInstance() {
        return sInstance;
    }

    @Override
    public void resetData() {
        activePlugs = new LinkedHashMap<>();
    }

    @Override
    public boolean setData(String data) {
        // A null decode result leaves the current plugs as they were and reports false.
        ActivePlugModel saved = (ActivePlugModel) getFromJson(data);
        if (saved == null) {
            return false;
        }
        activePlugs = saved.activePlugs;
        return true;
    }

    /**
     * Copies the entries into a new map, so later edits to the caller's map do not reach the
     * model. The order follows the source map's iteration order.
     */
    public void setActivePlugs(Map<String, ActivePlug> plugs) {
        activePlugs = new LinkedHashMap<>(plugs);
    }

    /**
     * A new list on each call, so adding to it or removing from it leaves the model alone. The
     * plug objects in it are the model's own.
     */
    public List<ActivePlug> getActivePlugs() {
        return new ArrayList<>(activePlugs.values());
    }

    public ActivePlug getActivePlug(String id) {
        return activePlugs.get(id);
    }

    /**
     * An unknown id is ignored. The change reaches storage only when save() next runs.
     */
    public void setState(String id, boolean on) {
        ActivePlug plug = activePlugs.get(id);
        if (plug != null) {
            plug.setOn(on);
        }
    }

    public void setSchedule(String id, WeekSchedule schedule, boolean scheduleOn) {
        ActivePlug plug = activePlugs.get(id);
        if (plug != null) {
            plug.setSchedule(schedule);
            plug.setScheduleOn(scheduleOn);
        }
    }
}
