package uk.co.lantenex.hive.ui.deviceSettings;

/**
 * The screen that asked {@link uk.co.lantenex.hive.ui.deviceSettings.dialog.PhilipsBridgeDeleteDialog} to confirm
 * removing the Philips Hue bridge.
 */
public interface HueBridgeRemoveListener {

    /**
     * Called when the user confirms removing the bridge in the delete dialog.
     */
    void onRemoveBridgeConfirmed();
}
