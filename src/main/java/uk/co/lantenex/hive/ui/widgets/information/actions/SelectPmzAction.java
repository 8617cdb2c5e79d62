/*
 * Opens InformationWidgetPMZChooser for one widget and passes its id under the platform's app
 * widget id extra, so the chooser knows which widget it serves.
 */
package uk.co.lantenex.hive.ui.widgets.information.actions;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import uk.co.lantenex.hive.ui.widgets.pmz.InformationWidgetPMZChooser;

/**
 * Opens the zone chooser for an information widget.
 */
public class SelectPmzAction implements WidgetAction {

    private final Context context;
    private final int appWidgetId;

    public SelectPmzAction(Context context, int appWidgetId) {
        this.context = context;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public void execute() {
        // NEW_TASK lets the activity start from a context that is not an activity, such as a
        // receiver's.
        context.startActivity(new Intent(context, InformationWidgetPMZChooser.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
