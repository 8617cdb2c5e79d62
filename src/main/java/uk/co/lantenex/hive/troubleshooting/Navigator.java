package uk.co.lantenex.hive.troubleshooting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;

/**
 * Opens what the troubleshooting screens link to.
 */
public class Navigator {

    private final Activity activity;

    @Inject
    public Navigator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the url in whatever app handles it; with none, nothing happens and no error is raised.
     */
    public void openUrl(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No browser: the link stays on screen
        }
    }
}
