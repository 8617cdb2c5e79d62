package uk.co.lantenex.hive.camera.onboarding;

/**
 * What the onboarding knows of the camera when it starts: the hardware id of the camera set up before (if any) and
 * whether the privacy policy was accepted.
 */
public class DeviceState {

    private final String cameraId;
    private final boolean privacyAccepted;

    /**
     * cameraId is null when no camera id was saved before, as the session returns it.
     */
    public DeviceState(String cameraId, boolean privacyAccepted) {
        this.cameraId = cameraId;
        this.privacyAccepted = privacyAccepted;
    }

    public String getCameraId() {
        return cameraId;
    }

    public boolean isPrivacyAccepted() {
        return privacyAccepted;
    }
}
