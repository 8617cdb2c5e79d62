package uk.co.lantenex.hive.refresh;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.eventbus.app.StatusMessageEvent;
import uk.co.lantenex.hive.eventbus.common.ToastEvent;
import uk.co.lantenex.hive.eventbus.core.EventBus;
import uk.co.lantenex.hive.eventbus.core.NodeUpdateEvent;
import uk.co.lantenex.hive.v65sdk.controllers.RefreshControllerFor65;
import uk.co.lantenex.hive.v6sdk.controllerinterfaces.RefreshController;
import uk.co.lantenex.hive.v6sdk.network.ResponseCallback;
import uk.co.lantenex.hive.v6sdk.objects.ContactEntity;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;
import uk.co.lantenex.hive.v6sdk.objects.RuleEntity;
import uk.co.lantenex.hive.v6sdk.objects.UserEntity;

/**
 * Reloads the home from the cloud into the models: the nodes (v6 and v6.5 models) on every refresh, and after
 * sign-in also the user with the weather, the contacts and the rules. When done the screens get a
 * {@link NodeUpdateEvent}; a refresh the user asked for shows "Refreshing" and a failure toast.
 * A refresh asked for while one runs is dropped.
 */
public final class RefreshManager {

    private static final RefreshManager INSTANCE = new RefreshManager();

    private final RefreshController mRefreshController = RefreshController.getInstance();
    /**
     * Set by refresh() and initialRefresh() and cleared only in finish(), once the last step of a
     * refresh has answered.
     */
    private boolean mRefreshing;

    private RefreshManager() {
    }

    public static RefreshManager getInstance() {
        return INSTANCE;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** @param showSignificantRefreshToUser whether the user sees the refresh (status message, failure toast) */
    public void refresh(boolean showSignificantRefreshToUser) {
        // A refresh asked for while another runs is dropped. Nothing is queued and no status
        // message is shown.
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (showSignificantRefreshToUser) {
            EventBus.post(new StatusMessageEvent(R.string.refreshing));
        }
        // If the nodes fail, a refresh the user sees posts the failure toast and a background one
        // stays silent. Either way the screens get a NodeUpdateEvent.
        refreshNodes(() -> finish(true), () -> finish(!showSignificantRefreshToUser));
    }

    /** The first load after sign-in: nodes, then user and weather, contacts and rules. */
    public void initialRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        // Each step waits for the one before to answer, whether it succeeds or fails. Only a
        // failed node load ends the chain early, and then always with the toast.
        refreshNodes(() -> mRefreshController.getAndSaveUserProfilesAndWeather(
                new Step<UserEntity>(UserEntity.class, () -> mRefreshController.getAndSaveAllContact(
                        new Step<ContactEntity>(ContactEntity.class, () -> mRefreshController.getAndSaveRules(
                                new Step<RuleEntity>(RuleEntity.class, () -> finish(true))))))),
                () -> finish(false));
    }

    private void refreshNodes(Runnable onDone, Runnable onFailure) {
        mRefreshController.getAndSaveAllNodes(new ResponseCallback<NodeEntity>(NodeEntity.class) {
            @Override
            public void onSuccess(NodeEntity nodes) {
                // Noted once the v6 nodes succeed, before the v6.5 nodes have answered.
                uk.co.lantenex.hive.model.HiveAppStatusModel.getInstance().setLastRefreshedTime(System.currentTimeMillis());
                // the v6.5 devices (heat/cool thermostats, cameras, leak sensors) keep models of their own
                RefreshControllerFor65.getInstance().getAndSaveAllNodes(new Step<NodeEntity>(NodeEntity.class, onDone));
            }

            @Override
            public void onFailure(String statusCode, String body) {
                // The v6.5 nodes are not fetched when the v6 nodes fail.
                onFailure.run();
            }
        });
    }

    private void finish(boolean silent) {
        // Cleared before posting, so isRefreshing() is already false when screens handle the
        // NodeUpdateEvent.
        mRefreshing = false;
        if (!silent) {
            EventBus.post(new ToastEvent(R.string.error_refresh_has_failed));
        }
        EventBus.post(new NodeUpdateEvent());
    }

    /** A step of a refresh: whether it succeeds or not (a missing part of the home), the refresh goes on. */
    private static final class Step<T> extends ResponseCallback<T> {
        private final Runnable mNext;

        Step(Class<T> type, Runnable next) {
            super(type);
            mNext = next;
        }

        @Override
        public void onSuccess(T response) {
            // The response is not read here; the controller has saved it.
            mNext.run();
        }

        @Override
        public void onFailure(String statusCode, String body) {
            // A failed step still leads to the next one, so one missing part of the home does not
            // stop the refresh.
            mNext.run();
        }
    }
}
