/*
 * Opens the package's launch activity, or only logs when the package manager returns no launch
 * intent.
 */
package uk.co.lantenex.hive.widgets;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the app at its launcher screen.
 */
public class LaunchAppCommand implements WidgetCommand {

    private final Context mContext;

    public LaunchAppCommand(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (intent == null) {
            WidgetLog.debug("No launcher activity to open");
            return;
        }
        // The context need not be an activity, and starting an activity from a non-activity
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
