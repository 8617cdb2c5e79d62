package uk.co.lantenex.hive.ui.leak.wifisetup;

/**
 * Where the leak sensor's Wi-Fi set-up stands; shared by the screens of the journey.
 */
public final class WifiSetupFlags {

    /** The sensor's light flashes: it is waiting to be given a Wi-Fi network. */
    public static boolean enabled = true;

    /** The journey fits a new sensor (get started .. done), not only changes its Wi-Fi. */
    public static boolean inSetupFlow;

    /** The Wi-Fi set-up is part of installing the sensor; when false it was opened from the sensor's settings. */
    public static boolean isOnboarding;

    /** The home network the sensor was told to join, as the sensor reported it. */
    public static String networkName;

    /**
     * Holds only static state, so it is never instantiated; the values last as long as the process
     * and are shared by every screen of the journey.
     */
    private WifiSetupFlags() {
    }
}
