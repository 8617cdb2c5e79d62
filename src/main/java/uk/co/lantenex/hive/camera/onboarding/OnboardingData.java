package uk.co.lantenex.hive.camera.onboarding;

/**
 * What the camera reported when it joined the network but could not reach the Hive platform; kept so that the join
 * screen shows the error again rather than joining again when the user comes back to it.
 */
public class OnboardingData {

    private final String cameraId;
    private final CameraNetworkInfo networkInfo;

    /**
     * Both values are kept as given; the session drops the whole object in onJoinCompleted.
     */
    public OnboardingData(String cameraId, CameraNetworkInfo networkInfo) {
        this.cameraId = cameraId;
        this.networkInfo = networkInfo;
    }

    public String getCameraId() {
        return cameraId;
    }

    public CameraNetworkInfo getNetworkInfo() {
        return networkInfo;
    }
}
