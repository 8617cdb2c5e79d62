/*
 * Gives the pairing view the session's camera description when it attaches, and drops the view on
 * detach.
 */
package uk.co.lantenex.hive.camera.onboarding;

import javax.inject.Inject;

/**
 * Presents the camera on the Bluetooth pairing screen.
 */
public class PairingPresenter {

    public interface PairingView {
        void setCamera(PrivacyPolicy camera);
    }

    private final OnboardingSession session;
    private PairingView view;

    @Inject
    public PairingPresenter(OnboardingSession session) {
        this.session = session;
    }

    public void attach(PairingView view) {
        this.view = view;
        // The description is rebuilt from the session each time a view attaches.
        view.setCamera(session.getCamera());
    }

    public void detach() {
        view = null;
    }
}
