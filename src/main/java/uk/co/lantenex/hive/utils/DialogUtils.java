package uk.co.lantenex.hive.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows dialog fragments, one of a kind at a time.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Shows the dialog under its class name, unless one of its kind is already on show or the manager has saved
     * its state (the screen is going away).
     */
    public static void showDialog(FragmentManager fragmentManager, DialogFragment dialog) {
        // Showing a dialog after state is saved would throw IllegalStateException, so the dialog
        // is dropped instead.
        if (fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        // Tagged by class name, so two instances of one class count as the same dialog.
        String tag = dialog.getClass().getName();
        if (fragmentManager.findFragmentByTag(tag) == null) {
            dialog.show(fragmentManager, tag);
        }
    }

    public static void show(FragmentManager fragmentManager, DialogFragment dialog) {
        showDialog(fragmentManager, dialog);
    }
}
