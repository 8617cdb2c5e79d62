package uk.co.lantenex.hive.widgets;

import java.util.concurrent.TimeUnit;

import uk.co.lantenex.hive.widgets.actions.WidgetCache;
import uk.co.lantenex.hive.widgets.information.WidgetViewStateMachine;

/**
 * A widget counts as new until a period has passed since it was added (or while its adding is not recorded yet).
 */
public class IsNewWidgetChecker implements WidgetViewStateMachine.IsNewWidgetChecker {

    /**
     * By default a widget counts as new for one minute after it is added.
     */
    private static final long DEFAULT_PERIOD_IN_MILLIS = TimeUnit.MINUTES.toMillis(1);

    private final WidgetInfo mWidgetInfo;
    private final long mPeriodInMillis;

    public IsNewWidgetChecker(WidgetCache widgetCache) {
        this(widgetCache, DEFAULT_PERIOD_IN_MILLIS, TimeUnit.MILLISECONDS);
    }

    /**
     * The period is converted to milliseconds once, to compare with currentTimeMillis.
     */
    public IsNewWidgetChecker(WidgetInfo widgetInfo, long period, TimeUnit timeUnit) {
        mWidgetInfo = widgetInfo;
        mPeriodInMillis = timeUnit.toMillis(period);
    }

    @Override
    public boolean isNewWidget(int appWidgetId) {
        Long addedTime = mWidgetInfo.getAddedTime(appWidgetId, TimeUnit.MILLISECONDS);
        // A widget whose adding is not recorded counts as new. With the default period, one added
        // 59 s ago is new and one added 60 s ago is not.
        return addedTime == null || System.currentTimeMillis() - addedTime < mPeriodInMillis;
    }
}
