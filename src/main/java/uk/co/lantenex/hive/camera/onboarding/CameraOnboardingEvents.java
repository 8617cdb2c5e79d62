package uk.co.lantenex.hive.camera.onboarding;

import java.util.List;

/**
 * Events between the onboarding screens and the camera, posted on the event bus.
 */
public class CameraOnboardingEvents extends CameraWifiEvents {

    /**
     * Protected so subclasses such as PairingEvents can extend it; the events themselves are the
     * nested classes.
     */
    protected CameraOnboardingEvents() {
    }

    public static class RequestWifiScanEvent {
    }

    /** The camera's answer to a request: an HTTP-like status, or 901-904 when it did not answer. */
    public static class CameraResponseEvent {
        private final int code;

        public CameraResponseEvent(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns the same value as getCode().
         */
        public int statusCode() {
            return code;
        }
    }

    public static class SsidListEvent {
        /**
         * The list is kept as given, not copied, so later changes to it show through.
         */
        private final List<WifiNetwork> networks;

        public SsidListEvent(List<WifiNetwork> networks) {
            this.networks = networks;
        }

        public List<WifiNetwork> getNetworks() {
            return networks;
        }
    }

    public static class JoinRequest {
        private final String ssid;
        private final String password;

        public JoinRequest(String ssid, String password) {
            this.ssid = ssid;
            this.password = password;
        }

        public String getSsid() {
            return ssid;
        }

        public String getPassword() {
            return password;
        }
    }

    /**
     * The camera's result of joining a network: 0 joined, 1 could not connect, 2 wrong password, 3 network not found,
     * 4 platform error (with details), 5 platform not reached.
     */
    public static class ConnectionResult {
        private final int code;
        private final String cameraId;
        private final CameraNetworkInfo error;

        /**
         * Leaves getError() null; only the three-argument form carries network details, as for
         * code 4.
         */
        public ConnectionResult(int code, String cameraId) {
            this(code, cameraId, null);
        }

        public ConnectionResult(int code, String cameraId, CameraNetworkInfo error) {
            this.code = code;
            this.cameraId = cameraId;
            this.error = error;
        }

        public int getCode() {
            return code;
        }

        public String getCameraId() {
            return cameraId;
        }

        public CameraNetworkInfo getError() {
            return error;
        }
    }
}
