/*
 * Describes one scanned network and picks its signal icon; two networks are equal when their SSIDs
 * match.
 */
package uk.co.lantenex.hive.camera.onboarding;

import uk.co.lantenex.hive.R;

/**
 * A Wi-Fi network the camera found, with its signal level (0-3) and whether the camera has its password.
 */
public class WifiNetwork {

    /**
     * Four icons, indexed by signal level 0 to 3.
     */
    private static final int[] SIGNAL_ICONS = {
            R.drawable.ic_hivecam_wifi_1, R.drawable.ic_hivecam_wifi_2,
            R.drawable.ic_hivecam_wifi_3, R.drawable.ic_hivecam_wifi_4};

    private final String ssid;
    private final int signal;
    private final boolean saved;

    public WifiNetwork(String ssid, int signal, boolean saved) {
        this.ssid = ssid;
        this.signal = signal;
        this.saved = saved;
    }

    public String getSsid() {
        return ssid;
    }

    public boolean isSaved() {
        return saved;
    }

    public int getIconResId() {
        // Clamps out-of-range levels, so -2 gives index 0 and 7 gives index 3, and no level can
        // run past the array.
        return SIGNAL_ICONS[Math.max(0, Math.min(SIGNAL_ICONS.length - 1, signal))];
    }

    @Override
    public boolean equals(Object o) {
        // Networks with the same SSID are equal whatever their signal or saved flag; a null SSID
        // equals nothing, not even itself.
        return o instanceof WifiNetwork && ssid != null && ssid.equals(((WifiNetwork) o).ssid);
    }

    @Override
    public int hashCode() {
        return ssid == null ? 0 : ssid.hashCode();
    }
}
