/*
 * Command run through WidgetCommandExecutor that refreshes one widget in two steps. First it
 * starts InformationWidgetViewService with the refresh-in-progress intent, so the widget shows
 * progress. Then it starts WidgetRequestTask with a RequestUpdateIntent marked as a refresh,
 * carrying the given PMZ identifiers.
 */
package uk.co.lantenex.hive.widgets.information;

import android.content.Context;
import android.content.Intent;

import uk.co.lantenex.hive.widgets.ServiceStarterCompat;
import uk.co.lantenex.hive.widgets.WidgetCommand;

/**
 * Displays the refresh indicator and then kicks off a request update.
 */
public class RefreshWidgetCommand implements WidgetCommand {

    private final Context mContext;
    private final int mAppWidgetId;
    private final SelectedPmzIdentifiers mIdentifiers;

    public RefreshWidgetCommand(Context context, int appWidgetId, SelectedPmzIdentifiers identifiers) {
        mContext = context;
        mAppWidgetId = appWidgetId;
        mIdentifiers = identifiers;
    }

    @Override
    public void run() {
        // The progress request is sent before the update request.
        showRefreshProgress();
        requestUpdate();
    }

    private void showRefreshProgress() {
        Intent showRefreshInProgressIntent = InformationWidgetViewService.getShowRefreshInProgressIntent(mContext,
                mAppWidgetId);
        ServiceStarterCompat.startService(mContext, showRefreshInProgressIntent);
    }

    private void requestUpdate() {
        // Passing true marks the request as a refresh; the three-argument constructor would send
        // false.
        RequestUpdateIntent refreshWidgetIntent = new RequestUpdateIntent(mContext, mAppWidgetId, mIdentifiers, true);
        ServiceStarterCompat.startService(mContext, refreshWidgetIntent);
    }

}
