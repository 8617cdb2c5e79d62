package uk.co.lantenex.hive.ui.deviceSettings;

/**
 * The screen that asked {@link uk.co.lantenex.hive.ui.deviceSettings.dialog.ActionDeleteDialog} to confirm a removal.
 */
public interface DeleteActionListener {

    /**
     * Called once the user confirms; the listener does the removal itself.
     */
    void onDeleteConfirmed();
}
