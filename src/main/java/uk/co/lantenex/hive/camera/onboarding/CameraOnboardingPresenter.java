/*
 * Starts onboarding by recording the camera type in the shared session, then hands the listener a
 * snapshot of the stored camera id and privacy acceptance between progress on and progress off;
 * stop drops the listener.
 */
package uk.co.lantenex.hive.camera.onboarding;

import javax.inject.Inject;

/**
 * Starts the onboarding: hands the host what is known of the camera to set up.
 */
public class CameraOnboardingPresenter {

    public interface Listener {
        void onScreenStep(int screenStep, String screenTitle);

        void onProgressChanged(boolean inProgress);

        void onDeviceState(DeviceState deviceState);
    }

    private final OnboardingSession session;
    private Listener listener;

    @Inject
    public CameraOnboardingPresenter(OnboardingSession session) {
        this.session = session;
    }

    public void start(Listener listener, CameraType cameraType) {
        this.listener = listener;
        // The session ignores a null type and keeps whatever type it held before.
        session.setCameraType(cameraType);
        listener.onProgressChanged(true);
        listener.onDeviceState(new DeviceState(session.getCameraId(), session.isPrivacyAccepted()));
        listener.onProgressChanged(false);
    }

    public void stop() {
        listener = null;
    }
}
