/*
 * Keeps two action lists in the WidgetCache: the cached actions, written only when a full list
 * arrives and on logout or clear, and the view-model actions, which carry the per-action state the
 * user sees. Trigger, error and complete each take the cached list, change one entry's state and
 * write it only as the view-model actions, never through setCachedActions. restoreFromCache then
 * writes the cached list back as the view model.
 */
package uk.co.lantenex.hive.widgets.actions;

import java.util.Collections;
import java.util.List;

/**
 * Persists data affecting the result of rendering the actions widget, and calculates the final
 * rendered data model from the various different inputs.
 *
 */
class ActionsDataController {

    private final WidgetCache mWidgetCache;

    ActionsDataController(WidgetCache widgetCache) {
        mWidgetCache = widgetCache;
    }

    void setLoggedOut() {
        mWidgetCache.setViewModelLoggedIn(false);
        mWidgetCache.setCachedActions(Collections.<Action>emptyList());
        mWidgetCache.setViewModelActions(Collections.<Action>emptyList());
    }

    /**
     * A full list replaces both copies, so a later restore returns to exactly this list; logged in
     * is set to true even when the list is empty.
     */
    void setActions(List<Action> actions) {
        mWidgetCache.setViewModelLoggedIn(true);
        mWidgetCache.setCachedActions(actions);
        mWidgetCache.setViewModelActions(actions);
    }

    /**
     * Only the first cached action whose id equals the given one is replaced, keeping its cached
     * name and taking TRIGGERED. If no id matches, the view model is simply set to the cached list
     * as it is.
     */
    void triggerAction(Action triggeredAction) {
        List<Action> cachedActions = mWidgetCache.getCachedActions();
        for (int i = 0; i < cachedActions.size(); i++) {
            Action action = cachedActions.get(i);
            if (action.getId().equals(triggeredAction.getId())) {
                cachedActions.set(i,
                    new Action(action.getId(), action.getName(), Action.State.TRIGGERED));
                break;
            }
        }
        mWidgetCache.setViewModelActions(cachedActions);
    }

    public void errorAction(Action triggeredAction) {
        List<Action> cachedActions = mWidgetCache.getCachedActions();
        for (int i = 0; i < cachedActions.size(); i++) {
            Action action = cachedActions.get(i);
            if (action.getId().equals(triggeredAction.getId())) {
                cachedActions.set(i,
                    new Action(action.getId(), action.getName(), Action.State.ERROR));
                break;
            }
        }
        mWidgetCache.setViewModelActions(cachedActions);
    }

    void completeAction(Action triggeredAction) {
        List<Action> cachedActions = mWidgetCache.getCachedActions();
        for (int i = 0; i < cachedActions.size(); i++) {
            Action action = cachedActions.get(i);
            if (action.getId().equals(triggeredAction.getId())) {
                cachedActions.set(i,
                    new Action(action.getId(), action.getName(), Action.State.SUCCESS));
                break;
            }
        }
        mWidgetCache.setViewModelActions(cachedActions);
    }

    /**
     * Called after a success or error mark has been shown, to drop the transient state; the marks
     * were never passed to setCachedActions.
     */
    void restoreFromCache() {
        List<Action> cachedActions = mWidgetCache.getCachedActions();
        mWidgetCache.setViewModelActions(cachedActions);
    }

    boolean isLoggedIn() {
        return mWidgetCache.getViewModelLoggedIn();
    }

    /**
     * Decides between the empty message and the grid when the widget is redrawn.
     */
    boolean isCachedActions() {
        return !mWidgetCache.getCachedActions().isEmpty();
    }

    /**
     * Leaves the same end state as setLoggedOut, with the three writes in a different order.
     */
    void clear() {
        mWidgetCache.setCachedActions(Collections.<Action>emptyList());
        mWidgetCache.setViewModelActions(Collections.<Action>emptyList());
        mWidgetCache.setViewModelLoggedIn(false);
    }

}
