package uk.co.lantenex.hive.thirdparty.philips.model;

/**
 * A Philips Hue bridge on the home network: found by discovery, and paired once the app holds a user name the
 * bridge issued after its link button was pressed.
 */
public class PhilipsBridge {

    /** Bridges are shown under this name: the discovery service does not report one. */
    public static final String NAME = "Philips Hue bridge";

    private final String id;
    private final String ipAddress;
    private final String username;

    public PhilipsBridge(String id, String ipAddress, String username) {
        this.id = id;
        this.ipAddress = ipAddress;
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return NAME;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getUsername() {
        return username;
    }

    /**
     * A bridge from discovery has no user name. Only one from authenticate or from the stored
     * preferences counts as paired.
     */
    public boolean isPaired() {
        return username != null;
    }

    public PhilipsBridge withUsername(String username) {
        // Returns a new bridge and leaves this one unchanged.
        return new PhilipsBridge(id, ipAddress, username);
    }

    /**
     * @return the root of the bridge's REST API, e.g. http://192.168.1.2/api/
     */
    public String getApiUrl() {
        return "http://" + ipAddress + "/api/";
    }
}
