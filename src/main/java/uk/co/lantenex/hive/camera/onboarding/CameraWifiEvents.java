package uk.co.lantenex.hive.camera.onboarding;

import android.support.v4.app.Fragment;

/**
 * Events of the camera's Bluetooth link and Wi-Fi set-up, posted on the event bus.
 */
public class CameraWifiEvents {

    /**
     * Protected so subclasses can extend it; the events themselves are the nested classes.
     */
    protected CameraWifiEvents() {
    }

    public static class BluetoothDisabledEvent {
    }

    public static class ConnectBleFailedEvent {
    }

    public static class RetryPairingEvent {
    }

    public static class ShowWifiScanEvent {
    }

    /** Asks the host to open the Bluetooth link to the camera at this address. */
    public static class ConnectBleEvent {
        /**
         * The camera's Bluetooth address as the caller gives it; it is not checked here.
         */
        private final String device;

        public ConnectBleEvent(String device) {
            this.device = device;
        }

        public String getDevice() {
            return device;
        }
    }

    /** A network from the scan was chosen: ask for its password. */
    public static class ShowWifiPasswordEvent {
        private final String ssid;

        public ShowWifiPasswordEvent(String ssid) {
            this.ssid = ssid;
        }

        public String getSsid() {
            return ssid;
        }
    }

    /** A network the camera does not know was chosen: confirm it first. */
    public static class ConfirmNetworkEvent {
        private final String ssid;

        public ConfirmNetworkEvent(String ssid) {
            this.ssid = ssid;
        }

        public String getSsid() {
            return ssid;
        }
    }

    /**
     * Holds the fragment that asked, so while the event is kept that fragment stays reachable too.
     */
    public static class ConnectWifiRequest {
        private final String ssid;
        private final String password;
        private final Fragment fragment;

        public ConnectWifiRequest(String ssid, String password, Fragment fragment) {
            this.ssid = ssid;
            this.password = password;
            this.fragment = fragment;
        }

        public String getSsid() {
            return ssid;
        }

        public String getPassword() {
            return password;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }
}
