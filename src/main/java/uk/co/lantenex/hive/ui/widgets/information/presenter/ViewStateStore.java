package uk.co.lantenex.hive.ui.widgets.information.presenter;

import android.util.SparseArray;

/**
 * Remembers what each information widget last showed, so that showing progress or an error keeps the data.
 */
public class ViewStateStore {

    /**
     * Static, so every store in the process shares one map; it is empty again after the process
     * restarts.
     */
    private static final SparseArray<InformationDefaults> shown = new SparseArray<>();

    public InformationDefaults get(int appWidgetId) {
        InformationDefaults data = shown.get(appWidgetId);
        // A widget with nothing stored yet gets the defaults.
        return data == null ? InformationDefaults.getDefault() : data;
    }

    public void put(int appWidgetId, InformationDefaults data) {
        shown.put(appWidgetId, data);
    }
}
