package uk.co.lantenex.hive.camera.onboarding;

/**
 * Events of pairing the phone with the camera over Bluetooth, posted on the event bus.
 */
public class PairingEvents extends CameraOnboardingEvents {

    /**
     * Only the nested classes are used; this class is never instantiated outside itself.
     */
    private PairingEvents() {
    }

    public static class LocationGrantedEvent {
    }

    public static class PairingFailedEvent {
    }

    public static class ConnectCameraEvent {
        private final String address;

        public ConnectCameraEvent(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }
    }
}
