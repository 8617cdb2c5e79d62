/*
 * Sends the incident's message as plain text to the system's app chooser.
 */
package uk.co.lantenex.hive.utils.share;

import android.content.Context;
import android.content.Intent;

import uk.co.lantenex.hive.api.errors.ApiError;

/**
 * Shares what happened (an incident) through the apps the user picks.
 */
public class ShareDispatcher {

    private final Context context;

    public ShareDispatcher(Context context) {
        this.context = context;
    }

    public void share(ApiError incident) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, incident.getMessage());
        // The new-task flag lets the chooser start from a context that is not an activity. The
        // null title leaves the chooser's default heading.
        Intent chooser = Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
