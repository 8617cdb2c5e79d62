package uk.co.lantenex.hive.ui.errorscreens;

import android.app.Activity;
import android.support.v4.app.Fragment;

import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * The offline page of the product screen an activity shows: the device is the one the screen was opened for
 * (the activity's "NODE_ID" extra).
 */
public final class OfflineErrorScreen {

    public static final String TAG = "OfflineErrorScreen";

    private OfflineErrorScreen() {
    }

    public static Fragment newInstance(Activity activity, String tag) {
        // A null activity gives a page with no node id, where removing does nothing.
        String nodeId = activity == null ? null : activity.getIntent().getStringExtra(ErrorScreenFragment.ARG_NODE_ID);
        // Logged under the caller's tag, not TAG.
        Logger.debug(tag, "Offline page for " + nodeId);
        return ErrorScreenFragment.forNode(nodeId);
    }
}
