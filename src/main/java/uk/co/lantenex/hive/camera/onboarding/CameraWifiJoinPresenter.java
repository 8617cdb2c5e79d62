/*
 * Passes the join screen the session's current camera description as soon as a listener attaches;
 * detach drops the reference so the screen can be released.
 */
package uk.co.lantenex.hive.camera.onboarding;

import javax.inject.Inject;

/**
 * Gives the Wi-Fi join screen the name of the camera joining.
 */
public class CameraWifiJoinPresenter {

    public interface CameraNameListener {
        void onCameraNameReceived(PrivacyPolicy cameraName);
    }

    private final OnboardingSession session;
    private CameraNameListener listener;

    @Inject
    public CameraWifiJoinPresenter(OnboardingSession session) {
        this.session = session;
    }

    public void attach(CameraNameListener listener) {
        this.listener = listener;
        // Pushed once, at attach; this presenter sends no later updates.
        listener.onCameraNameReceived(session.getCamera());
    }

    public void detach() {
        listener = null;
    }
}
