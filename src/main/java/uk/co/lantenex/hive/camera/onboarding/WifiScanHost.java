package uk.co.lantenex.hive.camera.onboarding;

/**
 * The host of the Wi-Fi scan screen.
 */
public final class WifiScanHost {

    /**
     * Holds only the Listener interface and is never instantiated.
     */
    private WifiScanHost() {
    }

    public interface Listener {
        void onStartAgain(boolean showMessage);
    }
}
