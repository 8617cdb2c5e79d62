/*
 * Intent sent to WidgetRequestTask to update one widget. It carries the widget id, the selected
 * PMZ identifiers and a refresh flag. The static getters read each extra back with a default, so a
 * caller never needs to know the key strings. Readers must use the constants, not literal keys.
 */
package uk.co.lantenex.hive.widgets.information;

import android.content.Context;
import android.content.Intent;

/**
 * Builder of an {@link Intent} which asks the {@link WidgetRequestTask}
 * to update the widget identified via the {@link #EXTRA_APP_WIDGET_ID}.
 */
public final class RequestUpdateIntent extends Intent {

    public static final String ACTION = "ACTION_REQUEST_WIDGET_UPDATE";
    public static final String EXTRA_APP_WIDGET_ID = "EXTRA_APP_WIDGET_ID";
    public static final String EXTRA_SELECTED_PMZ_IDENTIFIERS = "EXTRA_SELECTED_PMZ_IDENTIFIER";
    public static final String EXTRA_IS_REFRESH = "EXTRA_IS_REFRESH";

    /**
     * A plain update, with the refresh flag false.
     */
    public RequestUpdateIntent(Context context, int appWidgetId,
                               SelectedPmzIdentifiers pmz) {
        this(context, appWidgetId, pmz, false);
    }

    public RequestUpdateIntent(Context context, int appWidgetId,
                               SelectedPmzIdentifiers identifiers,
                               boolean isRefresh) {
        super(context, WidgetRequestTask.class);
        setAction(ACTION);
        putExtra(EXTRA_APP_WIDGET_ID, appWidgetId);
        putExtra(EXTRA_SELECTED_PMZ_IDENTIFIERS, identifiers);
        putExtra(EXTRA_IS_REFRESH, isRefresh);
    }

    public static int getAppWidgetId(Intent intent) {
        // Returns 0 when the extra is absent.
        return intent.getIntExtra(EXTRA_APP_WIDGET_ID, 0);
    }

    public static SelectedPmzIdentifiers getSelectPmzIdentifiers(Intent intent) {
        // Returns null when no identifiers were put in the intent.
        return intent.getParcelableExtra(EXTRA_SELECTED_PMZ_IDENTIFIERS);
    }

    public static boolean getIsRefresh(Intent intent) {
        // A missing flag reads as false, which matches what the three-argument constructor writes.
        return intent.getBooleanExtra(EXTRA_IS_REFRESH, false);
    }

}
