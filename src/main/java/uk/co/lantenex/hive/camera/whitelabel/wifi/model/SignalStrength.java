package uk.co.lantenex.hive.camera.whitelabel.wifi.model;

/**
 * How well a camera hears a Wi-Fi network, in the four steps the signal icons show.
 */
public enum SignalStrength {
    /**
     * Weakest first, so ordinal() rises with strength.
     */
    WEAK, FAIR, GOOD, EXCELLENT
}
