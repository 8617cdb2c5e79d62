/*
 * Adds reading and saving of one widget's selected PMZ identifiers to WidgetInfo.
 */
package uk.co.lantenex.hive.widgets.information;

import uk.co.lantenex.hive.widgets.WidgetInfo;

public interface WidgetPreferences extends WidgetInfo {
    SelectedPmzIdentifiers getSelectedPmz(int appId);
    void setSelectedPmz(int appId, SelectedPmzIdentifiers selectedPmzIdentifiers);
}
