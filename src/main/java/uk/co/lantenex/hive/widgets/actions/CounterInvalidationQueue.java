/*
 * Counts pending list invalidations in an atomic integer. It implements both queue interfaces, so
 * one counter can be raised through ActionsViewService's queue and drained by the grid factory.
 */
package uk.co.lantenex.hive.widgets.actions;

import java.util.concurrent.atomic.AtomicInteger;

import uk.co.lantenex.hive.widgets.WidgetLog;

public class CounterInvalidationQueue
        implements ActionsViewService.InvalidationQueue, GridService.InvalidationQueue {
    private final AtomicInteger mPendingInvalidationsCount = new AtomicInteger();

    @Override
    public void notifyPendingInvalidation() {
        int pendingInvalidations = mPendingInvalidationsCount.incrementAndGet();
        WidgetLog.debug("Pending invalidation added. Count is now: " + pendingInvalidations);
    }

    @Override
    public boolean isPendingInvalidation() {
        return mPendingInvalidationsCount.get() > 0;
    }

    @Override
    public void onInvalidation() {
        // Decrements only when the count it reads is positive, so an unmatched invalidation is
        // just logged. For example, two notifies followed by three invalidations leave the count
        // at 0.
        if (mPendingInvalidationsCount.get() > 0) {
            int pendingInvalidations = mPendingInvalidationsCount.decrementAndGet();
            WidgetLog.debug("Pending invalidation removed. Pending count is now: " + pendingInvalidations);
        } else {
            WidgetLog.debug("Trying to invalidate when there are no pending invalidations");
        }

    }
}
