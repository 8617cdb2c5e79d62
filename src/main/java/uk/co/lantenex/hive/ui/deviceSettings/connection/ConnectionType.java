package uk.co.lantenex.hive.ui.deviceSettings.connection;

/**
 * How a device (a hub, a camera) reaches the internet, as its details show it.
 */
public enum ConnectionType {
    ETHERNET,
    WIFI,
    UNKNOWN;

    /** @return the connection the platform reports (e.g. "ethernet", "wifi"); UNKNOWN for anything else */
    public static ConnectionType from(String reported) {
        if (reported != null) {
            for (ConnectionType type : values()) {
                // Case and surrounding spaces are ignored, so " Wifi " gives WIFI; null or an
                // unmatched value gives UNKNOWN.
                if (type.name().equalsIgnoreCase(reported.trim())) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }
}
