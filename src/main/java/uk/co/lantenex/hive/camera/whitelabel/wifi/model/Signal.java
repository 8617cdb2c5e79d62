package uk.co.lantenex.hive.camera.whitelabel.wifi.model;

/**
 * The signal level a camera measured for a Wi-Fi network, in dBm (0 when it did not measure one).
 */
public class Signal {

    public int rssi;

    public boolean hasSignal() {
        // 0 means no reading was taken; real levels are negative.
        return rssi < 0;
    }

    public SignalStrength getSignalStrength() {
        // Each bound includes its value: -55 is excellent, -60 good, -70 fair, -80 weak.
        if (rssi >= -55) {
            return SignalStrength.EXCELLENT;
        } else if (rssi >= -67) {
            return SignalStrength.GOOD;
        } else if (rssi >= -78) {
            return SignalStrength.FAIR;
        }
        return SignalStrength.WEAK;
    }
}
