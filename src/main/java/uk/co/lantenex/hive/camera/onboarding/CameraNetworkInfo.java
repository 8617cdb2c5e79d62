/*
 * Holds six strings the camera reports about its network and errors, fixed at construction and
 * read only through getters, so an instance cannot change once built.
 */
package uk.co.lantenex.hive.camera.onboarding;

/**
 * The camera's network settings and last errors as it reports them, shown when it cannot reach the Hive platform.
 */
public class CameraNetworkInfo {

    private final String ipAddress;
    private final String gateway;
    private final String dnsServer;
    private final String endpoint;
    private final String platformError;
    private final String cameraError;

    /**
     * Stores each argument as given with no checks, so any of them may be null and code that shows
     * them must allow for that.
     */
    public CameraNetworkInfo(String ipAddress, String gateway, String dnsServer, String endpoint,
                             String platformError, String cameraError) {
        this.ipAddress = ipAddress;
        this.gateway = gateway;
        this.dnsServer = dnsServer;
        this.endpoint = endpoint;
        this.platformError = platformError;
        this.cameraError = cameraError;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getGateway() {
        return gateway;
    }

    public String getDnsServer() {
        return dnsServer;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getPlatformError() {
        return platformError;
    }

    public String getCameraError() {
        return cameraError;
    }
}
