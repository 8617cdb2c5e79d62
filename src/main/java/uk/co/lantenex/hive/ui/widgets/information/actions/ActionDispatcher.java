/*
 * Logs the action's simple class name, e.g. "Dispatching RefreshAction", then runs it.
 */
package uk.co.lantenex.hive.ui.widgets.information.actions;

import uk.co.lantenex.hive.ui.widgets.WidgetLogger;

/**
 * Carries out the information widget's actions.
 */
public class ActionDispatcher {

    public void dispatch(WidgetAction action) {
        WidgetLogger.log("Dispatching " + action.getClass().getSimpleName());
        action.execute();
    }
}
