package uk.co.lantenex.hive.navigation;

/**
 * Opens the screen for installing devices (the shell does).
 */
public interface InstallDevicesNavigator {

    /**
     * Callers only ask; the shell opens the screen.
     */
    void showInstallDevices();
}
