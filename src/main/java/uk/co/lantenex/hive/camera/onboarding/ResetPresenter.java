package uk.co.lantenex.hive.camera.onboarding;

/**
 * Ends the Bluetooth link to the camera.
 */
public interface ResetPresenter {

    void disconnectFromCamera(boolean showMessage);
}
