package uk.co.lantenex.hive.widgets.actions;

import java.util.List;

import uk.co.lantenex.hive.widgets.WidgetInfo;

/**
 * Store for the actions widget. Cached actions and view-model actions are kept separately,
 * alongside the logged-in flag.
 */
public interface WidgetCache extends WidgetInfo {

    /**
     * set the cached actions, which are used to repopulate the view
     */
    public void setCachedActions(List<Action> requestModel);

    /**
     * get the cached actions, which are used to repopulate the view
     */
    public List<Action> getCachedActions();

    /**
     * Read back through getViewModelLoggedIn.
     */
    public void setViewModelLoggedIn(boolean loggedIn);

    /**
     * get the actions for the view model
     */
    public List<Action> getViewModelActions();

    /**
     * set the actions for the view model
     */
    public void setViewModelActions(List<Action> actions);

    /**
     * get whether the app is loggedin for view model
     */
    public boolean getViewModelLoggedIn();
}
