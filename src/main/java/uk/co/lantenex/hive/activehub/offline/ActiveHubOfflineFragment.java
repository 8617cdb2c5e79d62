package uk.co.lantenex.hive.activehub.offline;

import android.content.Context;
import android.os.Bundle;

import uk.co.lantenex.hive.activehub.ActiveHubProvider;
import uk.co.lantenex.hive.ui.errorscreens.ErrorScreenFragment;

/**
 * The page of the user's Active Hub while it is offline: how to bring it back, refreshing and calling Hive.
 */
public class ActiveHubOfflineFragment extends ErrorScreenFragment {

    public static final String TAG = ActiveHubOfflineFragment.class.getName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With no active hub, the arguments stay as they are.
        new ActiveHubProvider().getActiveHub().executeIfPresent(hub -> {
            Bundle args = ErrorScreenFragment.forNode(hub.getId()).getArguments();
            if (getArguments() != null) {
                // Arguments the caller set win over the node's, because putAll overwrites equal
                // keys.
                args.putAll(getArguments());
            }
            setArguments(args);
        });
    }
}
