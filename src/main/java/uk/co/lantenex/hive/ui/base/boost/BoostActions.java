package uk.co.lantenex.hive.ui.base.boost;

import android.support.v4.app.FragmentManager;

/**
 * What the boost screens open.
 */
public final class BoostActions {

    private BoostActions() {
    }

    /**
     * Shows the dialog that sets how long the device stays boosted.
     */
    public static void showBoostTimer(FragmentManager fragmentManager, String nodeId) {
        // While a boost timer dialog is shown, a second tap does not stack another one.
        if (fragmentManager.findFragmentByTag(BoostTimerDialog.TAG) == null) {
            BoostTimerDialog.newInstance(nodeId).show(fragmentManager, BoostTimerDialog.TAG);
        }
    }

    /**
     * Does the same as showBoostTimer.
     */
    public static void openBoostTimer(FragmentManager fragmentManager, String nodeId) {
        showBoostTimer(fragmentManager, nodeId);
    }
}
