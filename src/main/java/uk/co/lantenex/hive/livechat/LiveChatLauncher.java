/*
 * Builds the chat address from the configured URL, adds the request's screen and subject as query
 * parameters, and hands it to whatever app views such links.
 */
package uk.co.lantenex.hive.livechat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Opens Hive's live chat (a web chat) about what the request names.
 */
public class LiveChatLauncher {

    private static final String TAG = "LiveChatLauncher";

    private final FragmentActivity activity;

    public LiveChatLauncher(FragmentActivity activity) {
        this.activity = activity;
    }

    public void launch(LiveChatRequest request) {
        Uri.Builder uri = Uri.parse(activity.getString(R.string.livechat_url)).buildUpon();
        // Each parameter is left off when its value is null; a request whose title is Menu adds
        // subject=Menu.
        if (request.getScreenName() != null) {
            uri.appendQueryParameter("screen", request.getScreenName());
        }
        if (request.getTitle() != null) {
            uri.appendQueryParameter("subject", request.getTitle());
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
        } catch (ActivityNotFoundException e) {
            // With no app to open the link, the failure is only logged and the user sees nothing.
            Logger.logException(TAG, "No browser for live chat", e);
        }
    }
}
