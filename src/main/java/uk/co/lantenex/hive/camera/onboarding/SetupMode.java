package uk.co.lantenex.hive.camera.onboarding;

/**
 * Why the camera onboarding runs: installing a new camera, or moving an installed camera to another Wi-Fi network.
 */
public enum SetupMode {
    INSTALL,
    CHANGE_WIFI
}
