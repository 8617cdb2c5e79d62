/*
 * Runs every change to the actions widget as a queued intent on a background worker. Static
 * factories build explicit intents that carry the widget id, an action string and, for some,
 * actions under the "customExtras" extra, and onHandleIntent dispatches on the action string. Each
 * handler first updates stored state through ActionsDataController, then either redraws the whole
 * widget through ActionsViewController or only reloads the grid. A single action goes from
 * TRIGGERED to SUCCESS or ERROR, and after a two second pause the cached list is restored,
 * clearing that mark. State is kept in the actions cache preferences, so it outlasts each intent.
 */
package uk.co.lantenex.hive.widgets.actions;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.widgets.Event;
import uk.co.lantenex.hive.widgets.EventTracker;
import uk.co.lantenex.hive.widgets.ServiceStarterCompat;
import uk.co.lantenex.hive.widgets.Status;
import uk.co.lantenex.hive.widgets.WidgetApplication;
import uk.co.lantenex.hive.widgets.WidgetIntentDecorator;
import uk.co.lantenex.hive.widgets.WidgetLog;
import uk.co.lantenex.hive.widgets.WidgetSharedPreferencesFactory;
import uk.co.lantenex.hive.widgets.information.DataMarshaller;

public class ActionsViewService extends IntentService {

    private static final String ACTION_SHOW_ACTIONS = "ACTION_SHOW_ACTIONS";
    private static final String ACTION_ACTION_TRIGGERED = "ACTION_ACTION_TRIGGERED";
    private static final String ACTION_NOT_LOGGED_IN = "ACTION_NOT_LOGGED_IN";
    private static final String ACTION_SHOW_REFRESH_IN_PROGRESS =
        "ACTION_SHOW_REFRESH_IN_PROGRESS";
    private static final String ACTION_ACTION_ERROR = "ACTION_ACTION_ERROR";
    private static final String ACTION_REDRAW = "ACTION_REDRAW";

    private ActionsDataController mDataController;
    private ActionsViewController mViewController;
    private PendingBroadcastFactory mPendingBroadcastFactory;
    private EventTracker mEventTracker;

    /**
     * Handling this marks the stored state logged out, empties both lists and draws the
     * not-logged-in screen.
     */
    public static Intent getNotLoggedInIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, ActionsViewService.class);
        intent.setAction(ACTION_NOT_LOGGED_IN);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return intent;
    }

    /**
     * The actions travel as a parcelable list extra, so Action must be Parcelable; they become
     * both the cached and the displayed list.
     */
    public static Intent getShowActionsIntent(Context context, int appWidgetId,
                                              ArrayList<Action> availableActions) {
        Intent intent = new Intent(context, ActionsViewService.class);
        intent.setAction(ACTION_SHOW_ACTIONS);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putParcelableArrayListExtra("customExtras", availableActions);
        return intent;
    }

    /**
     * Handling this marks the action TRIGGERED and reloads only the grid, without a full redraw.
     */
    public static Intent getShowRefreshInProgressIntent(Context context, int appWidgetId,
                                                        Action actionToTrigger) {
        Intent intent = new Intent(context, ActionsViewService.class);
        intent.setAction(ACTION_SHOW_REFRESH_IN_PROGRESS);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("customExtras", actionToTrigger);
        return intent;
    }

    public static Intent getActionErrorIntent(Context context, int appWidgetId, Action action) {
        Intent intent = new Intent(context, ActionsViewService.class);
        intent.setAction(ACTION_ACTION_ERROR);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("customExtras", action);
        return intent;
    }

    /**
     * Handling this marks the action SUCCESS, records a success event and, after the pause,
     * restores the cached list.
     */
    public static Intent getActionTriggeredIntent(Context context, int appWidgetId, Action action) {
        Intent intent = new Intent(context, ActionsViewService.class);
        intent.setAction(ACTION_ACTION_TRIGGERED);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtra("customExtras", action);
        return intent;
    }

    /**
     * Redraws from stored state only; no extras are read.
     */
    public static Intent getRedrawIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, ActionsViewService.class);
        intent.setAction(ACTION_REDRAW);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return intent;
    }

    public ActionsViewService() {
        super(ActionsViewService.class.getName());
    }

    /**
     * Parts that don't depend on a widget id are built once per service instance, while the view
     * controller is made for each intent.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ServiceStarterCompat.setupForegroundResponseService(this);

        WidgetSharedPreferencesFactory sharedPreferencesFactory = new WidgetSharedPreferencesFactory(
            this, new DataMarshaller());
        WidgetCache widgetCache = sharedPreferencesFactory.getActionsCache();
        mPendingBroadcastFactory = new PendingBroadcastFactory(this);
        mDataController = new ActionsDataController(widgetCache);
        mEventTracker = new EventTracker(getApplicationContext());
    }

    @SuppressWarnings({"unchecked", "RedundantCast"})
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        WidgetIntentDecorator intentDecorator = new WidgetIntentDecorator(intent);
        String action = intentDecorator.getAction();
        int appWidgetId = intentDecorator.getAppWidgetId();
        // Rebuilt for every intent, because each intent may target a different widget id.
        mViewController = new ActionsViewController(this, AppWidgetManager.getInstance(this),
            appWidgetId, mPendingBroadcastFactory);

        // IntentService handles intents one at a time, so the sleep in resetAfterDelay also holds
        // back any intents queued behind it.
        switch (action) {
            case ACTION_SHOW_ACTIONS:
                List<Action> availableActions = (List<Action>) intentDecorator.getListExtras();
                showAvailableActions(availableActions);
                break;
            case ACTION_ACTION_TRIGGERED:
                Action triggeredAction = (Action) intentDecorator.getExtras();
                showActionAsSuccessful(triggeredAction);
                resetAfterDelay();
                break;
            case ACTION_SHOW_REFRESH_IN_PROGRESS:
                Action actionToTrigger = (Action) intentDecorator.getExtras();
                showActionInProgress(actionToTrigger);
                break;
            case ACTION_NOT_LOGGED_IN:
                showNotLoggedIn();
                break;
            case ACTION_ACTION_ERROR:
                Action actionError = (Action) intentDecorator.getExtras();
                showActionAsError(actionError);
                resetAfterDelay();
                break;
            case ACTION_REDRAW:
                redraw();
                break;
            // An unrecognised action string ends handling with an exception rather than being
            // ignored.
            default:
                throw new IllegalArgumentException("Unknown action");
        }
    }

    private void showNotLoggedIn() {
        mDataController.setLoggedOut();
        mViewController.show(false, false);
    }

    private void showAvailableActions(List<Action> actions) {
        WidgetLog.debug("Updating data");
        mDataController.setActions(actions);
        // An empty list still counts as logged in, so the empty message is shown instead of the
        // login prompt.
        mViewController.show(true, !actions.isEmpty());
    }

    private void showActionInProgress(Action triggeredAction) {
        WidgetLog.debug("Displaying refreshing");
        mDataController.triggerAction(triggeredAction);
        refresh();
    }

    private void showActionAsError(Action triggeredAction) {
        WidgetLog.debug("Showing trigger error: " + triggeredAction.getId());
        mDataController.errorAction(triggeredAction);
        Event event = new Event(Status.Failure);
        mEventTracker.trackEvent(event);
        refresh();
    }

    private void showActionAsSuccessful(Action triggeredAction) {
        WidgetLog.debug("Showing triggered: " + triggeredAction.getId());
        mDataController.completeAction(triggeredAction);
        Event event = new Event(Status.Success);
        mEventTracker.trackEvent(event);
        refresh();
    }

    private void restoreActionsFromCache() {
        WidgetLog.debug("Restoring from cache");
        mDataController.restoreFromCache();
        refresh();
    }

    /**
     * Reports a pending invalidation to the application-level queue before reloading the grid. The
     * cast needs the application context to return an InvalidationQueue for that service name.
     */
    private void refresh() {
        ActionsViewService.InvalidationQueue iQueue =
            (ActionsViewService.InvalidationQueue) getApplicationContext()
                .getSystemService(WidgetApplication.INVALIDATION_QUEUE);
        iQueue.notifyPendingInvalidation();

        mViewController.refresh();
    }

    /**
     * Redraws the widget from the cached state.
     */
    private void redraw() {
        // Uses the cached list, not the displayed one, to choose between the empty message and the
        // grid.
        boolean isAvailableActions = mDataController.isCachedActions();
        mViewController.show(mDataController.isLoggedIn(), isAvailableActions);
    }

    /**
     * Blocks the worker thread for two seconds so the success or error mark stays visible. An
     * interrupt cuts the wait short, but the cache is still restored.
     */
    private void resetAfterDelay() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            WidgetLog.debug(e.getMessage()); // Safe to swallow.
        }
        restoreActionsFromCache();
    }

    /**
     * Implemented by whatever the application returns for INVALIDATION_QUEUE; refresh calls it
     * before every grid reload.
     */
    public interface InvalidationQueue {

        void notifyPendingInvalidation();

    }

}
