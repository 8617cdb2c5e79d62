/*
 * Supplies the item views for the actions grid of a collection widget. Each GridViewFactory takes
 * a copy of the view-model actions from the actions cache. On each data change it consumes one
 * pending invalidation from the application-wide queue and then reloads the actions. Each item is
 * styled from its action's state and gets a fill-in intent carrying the action as JSON for the tap
 * broadcast. Success or error is announced to accessibility users, by an event or, on Samsung
 * devices, by a throttled toast.
 */
package uk.co.lantenex.hive.widgets.actions;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.Toast;

import android.support.v4.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.widgets.R;
import uk.co.lantenex.hive.widgets.WidgetApplication;
import uk.co.lantenex.hive.widgets.WidgetLog;
import uk.co.lantenex.hive.widgets.WidgetSharedPreferencesFactory;
import uk.co.lantenex.hive.widgets.information.DataMarshaller;

public class GridService extends RemoteViewsService {

    public static Intent getIntent(Context context, int appWidgetId) {

        Intent intent = new Intent(context, GridService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Writing the intent's own URI into its data makes intents for different widget ids
        // compare unequal, because Intent.filterEquals ignores extras. Without this, every widget
        // could be bound to the same factory.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        return intent;
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The widget id in the intent is not read; every factory shows the same cached actions.
        return new GridViewFactory(this);
    }


    public interface InvalidationQueue {
        boolean isPendingInvalidation();

        void onInvalidation();
    }

    private static class GridViewFactory implements RemoteViewsService.RemoteViewsFactory {

        /**
         * The minimum gap between two toast announcements; only the toast path is throttled.
         */
        private static final long ACCESSIBILITY_BUFFER_PERIOD_IN_MILLIS = 1000;
        private final Context mContext;
        private final List<Action> mActions;
        private final WidgetCache mWidgetCache;
        private final PendingBroadcastFactory mPendingBroadcastFactory;
        private final Handler mHandler;

        private InvalidationQueue mQueue;
        /**
         * Zero until the first toast, and showToast treats zero as never announced.
         */
        private long mLastAnnouncementInMillis;

        GridViewFactory(Context context) {
            mContext = context;
            WidgetSharedPreferencesFactory factory = new WidgetSharedPreferencesFactory(
                    context, new DataMarshaller());
            mWidgetCache = factory.getActionsCache();
            // A copy, so clearing and refilling it in onDataSetChanged leaves the list the cache
            // returned untouched.
            mActions = new ArrayList<>(mWidgetCache.getViewModelActions());
            mPendingBroadcastFactory = new PendingBroadcastFactory(context);
            mHandler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void onCreate() {
            // WidgetApplication must return an InvalidationQueue for INVALIDATION_QUEUE, because
            // later calls use it without a null check.
            mQueue = (InvalidationQueue) mContext
                    .getApplicationContext()
                    .getSystemService(WidgetApplication.INVALIDATION_QUEUE);
        }

        @Override
        public void onDataSetChanged() {
            // Each reload consumes one pending invalidation, whether the system or getViewAt asked
            // for it.
            mQueue.onInvalidation();
            mActions.clear();
            List<Action> viewModelActions =
                    mWidgetCache.getViewModelActions();
            mActions.addAll(viewModelActions);
        }

        @Override
        public void onDestroy() {}

        @Override
        public int getCount() {
            return mActions.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {

            // The list can shrink after a reload between getCount and this call. An out-of-range
            // position gets the loading view, which is null here, so the host shows its default.
            if (position >= mActions.size()) {
                return getLoadingView();
            }
            Action action = mActions.get(position);
            RemoteViews remoteView = new RemoteViews(mContext.getPackageName(), R.layout.actions_griditem);

            String name = action.getName();
            // The position is shown one-based with the total. For example, position 0 of three
            // actions passes 1 and 3 to the accessibility_quick_action format.
            String contentDescription = mContext.getString(
                    R.string.accessibility_quick_action, position + 1,
                    getCount(), name);

            remoteView.setTextViewText(R.id.action_name, name);
            remoteView.setContentDescription(R.id.action_name, contentDescription);

            // Todo: move this into a ViewModelFactory and add state to the model.
            switch (action.getState()) {

                // Success and error hide the name, show their own indicator view, and are the only
                // states announced.
                case SUCCESS:
                    remoteView.setInt(R.id.action_item, "setBackgroundResource",
                            R.drawable.actions_item_background_triggered);
                    remoteView.setTextColor(R.id.action_name, ResourcesCompat.getColor(
                            mContext.getResources(), R.color.slate, null));
                    remoteView.setViewVisibility(R.id.action_name, View.GONE);
                    remoteView.setViewVisibility(R.id.action_success, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.action_error, View.GONE);
                    announce(R.string.accessibility_quick_action_success);
                    break;
                case ERROR:
                    remoteView.setInt(R.id.action_item, "setBackgroundResource",
                            R.drawable.actions_item_background_error);
                    remoteView.setTextColor(R.id.action_name, ResourcesCompat.getColor(
                            mContext.getResources(), R.color.slate, null));
                    remoteView.setViewVisibility(R.id.action_name, View.GONE);
                    remoteView.setViewVisibility(R.id.action_success, View.GONE);
                    remoteView.setViewVisibility(R.id.action_error, View.VISIBLE);
                    announce(R.string.accessibility_quick_action_error);
                    break;
                // A triggered action keeps its name visible, in white on the triggered background.
                case TRIGGERED:
                    remoteView.setInt(R.id.action_item, "setBackgroundResource",
                            R.drawable.actions_item_background_triggered);
                    remoteView.setTextColor(R.id.action_name, ResourcesCompat.getColor(
                            mContext.getResources(), R.color.white, null));
                    remoteView.setViewVisibility(R.id.action_name, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.action_success, View.GONE);
                    remoteView.setViewVisibility(R.id.action_error, View.GONE);
                    break;
                case NONE:
                    remoteView.setInt(R.id.action_item, "setBackgroundResource",
                            R.drawable.actions_item_background);
                    remoteView.setTextColor(R.id.action_name, ResourcesCompat.getColor(
                            mContext.getResources(), R.color.slate, null));
                    remoteView.setViewVisibility(R.id.action_name, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.action_success, View.GONE);
                    remoteView.setViewVisibility(R.id.action_error, View.GONE);
                    break;
            }

            // These extras merge into the collection's click template, so a tap broadcasts this
            // action's JSON to ActionsWidgetProvider.
            Intent fillIntent = mPendingBroadcastFactory.getTriggerActionIntentFillIn(action);
            remoteView.setOnClickFillInIntent(R.id.action_item, fillIntent);

            // While an invalidation is pending, the list is reloaded just after this view is
            // built. Later positions then read fresh actions, but this view was built from the old
            // list.
            if (mQueue.isPendingInvalidation()) {
                WidgetLog.debug("Manually triggering data set changed");
                onDataSetChanged();
            }
            return remoteView;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Every item uses the single actions_griditem layout.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Beyond the list, the position itself serves as the id, matching the loading view
            // returned for such positions.
            if (position >= mActions.size()) {
                return position;
            }
            // The id is the hash of the action's id, so an item keeps its id when actions change
            // position.
            return mActions.get(position).getId().hashCode();
        }

        @Override
        public boolean hasStableIds() {
            // Holds because item ids come from action ids, not from positions.
            return true;
        }

        private void announce(int stringResource) {
            AccessibilityManager am = (AccessibilityManager) mContext
                    .getSystemService(Context.ACCESSIBILITY_SERVICE);

            if (!am.isEnabled()) {
                return;
            }

            String msg = mContext.getResources().getString(stringResource);

            if (!Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                sendAccessibilityEvent(am, msg);
            } else {
                // Samsung devices announce through a toast instead.
                showToast(msg);
            }
        }

        private void sendAccessibilityEvent(AccessibilityManager am, String msg) {
            // A TYPE_ANNOUNCEMENT event carries the message as its text, for an active screen
            // reader to speak.
            AccessibilityEvent event = AccessibilityEvent.obtain();
            event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            event.setClassName(getClass().getName());
            event.setPackageName(mContext.getPackageName());
            event.getText().add(msg);
            am.sendAccessibilityEvent(event);
        }

        private void showToast(final String msg) {

            long now = System.currentTimeMillis();
            // Only announce after a timeout, to avoid announcing too often and incurring
            // a concatenation of queued announcements.
            if (ACCESSIBILITY_BUFFER_PERIOD_IN_MILLIS < (now - mLastAnnouncementInMillis) || mLastAnnouncementInMillis == 0) {
                // For example, with the last toast at 10000 ms, a call at 10500 gives a gap of
                // 500, which is not over 1000, so nothing is shown. A call at 11200 gives 1200,
                // which passes, and 11200 becomes the new time.
                mLastAnnouncementInMillis = now;

                // Drops any toast post that has not run yet before queueing the newest one.
                mHandler.removeCallbacksAndMessages(null);
                // A Toast needs a thread with a Looper, so it is posted to the main looper rather
                // than shown from the calling thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
