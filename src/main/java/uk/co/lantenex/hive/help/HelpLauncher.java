/*
 * Opens web pages through an ACTION_VIEW intent; open passes the fixed help address to launch.
 */
package uk.co.lantenex.hive.help;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Opens Hive's help pages in the browser.
 */
public final class HelpLauncher {

    private static final String TAG = "HelpLauncher";
    private static final String HELP_URL = "https://www.hivehome.com/support";

    private HelpLauncher() {
    }

    public static String getHelpUrl() {
        return HELP_URL;
    }

    public static void open(Activity activity) {
        launch(activity, getHelpUrl());
    }

    public static void launch(Activity activity, String url) {
        // A null activity does nothing. If no installed app can show the address, the failure is
        // logged instead of being thrown to the caller.
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.logException(TAG, "No browser for " + url, e);
        }
    }
}
