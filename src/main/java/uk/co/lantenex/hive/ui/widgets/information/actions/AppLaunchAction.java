/*
 * Starts the app's own launch activity from a widget.
 */
package uk.co.lantenex.hive.ui.widgets.information.actions;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the app.
 */
public class AppLaunchAction implements WidgetAction {

    private final Context context;

    public AppLaunchAction(Context context) {
        this.context = context;
    }

    @Override
    public void execute() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent is null when the package has no launch activity; then nothing opens.
        if (launch != null) {
            // NEW_TASK lets the activity start from a context that is not an activity.
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
