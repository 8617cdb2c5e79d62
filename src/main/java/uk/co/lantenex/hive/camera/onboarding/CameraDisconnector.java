package uk.co.lantenex.hive.camera.onboarding;

/**
 * Ends the Bluetooth link to the camera.
 */
public interface CameraDisconnector {

    /**
     * Whether a message is shown is left to the implementation, going by showMessage.
     */
    void disconnectFromCamera(boolean showMessage);
}
