package uk.co.lantenex.hive.ui.widgets.information.actions;

/**
 * Something the information widget's provider does in answer to a tap or an update.
 */
public interface WidgetAction {
    /**
     * Runs once per dispatch and returns nothing.
     */
    void execute();
}
