package uk.co.lantenex.hive.camera.hiveview;

/**
 * Events of the camera screens and the camera set-up, posted on the event bus.
 */
public final class CameraSetupEvents {

    private CameraSetupEvents() {
    }

    /** The camera panel was collapsed. */
    public static class Collapsed {
    }

    /** The phone lost its Bluetooth link to the camera. */
    public static class DisconnectedEvent {
    }

    /** Location is off and the user was not asked for it yet. */
    public static class LocationPermissionRequiredEvent {
    }

    /** Ask the user to allow location in the system settings. */
    public static class RequestLocationEvent {
    }

    public static class OpenAppSettingsEvent {
    }

    /**
     * DeviceDetailsPresenter posts it with true whether the name was saved, skipped or failed to
     * save.
     */
    public static class ExitSetupEvent {
        private final boolean successful;

        public ExitSetupEvent(boolean successful) {
            this.successful = successful;
        }

        public boolean isSuccessful() {
            return successful;
        }
    }
}
