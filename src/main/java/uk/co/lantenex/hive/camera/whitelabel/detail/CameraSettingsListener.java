package uk.co.lantenex.hive.camera.whitelabel.detail;

/**
 * The part of the camera screen that opens and closes the picture settings over the live stream; the settings
 * button and the stream tell it when to.
 */
public interface CameraSettingsListener {

    void showLiveStreamSettings();

    /**
     * Closes the picture settings, sliding them away when {@code collapse} is set.
     */
    void toggleLiveStreamSettings(boolean collapse);

    /** The settings button was turned on. */
    default void onChecked() {
        // Turning the button on opens the settings. Turning it off and the stream stopping both
        // close them through toggleLiveStreamSettings.
        showLiveStreamSettings();
    }

    /** The settings button was turned off. */
    default void onUnchecked(boolean collapse) {
        toggleLiveStreamSettings(collapse);
    }

    /** The stream stopped or went out of sight: the settings close. */
    default void onSettingsToggled(boolean collapse) {
        toggleLiveStreamSettings(collapse);
    }
}
