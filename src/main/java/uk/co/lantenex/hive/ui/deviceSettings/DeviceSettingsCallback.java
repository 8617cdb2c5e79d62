package uk.co.lantenex.hive.ui.deviceSettings;

/**
 * A device settings screen that can be told to show the device's settings again (after a rename elsewhere).
 */
public interface DeviceSettingsCallback {

    /**
     * Called after a rename; implementations must allow for having no view yet.
     */
    void refreshSettings();
}
