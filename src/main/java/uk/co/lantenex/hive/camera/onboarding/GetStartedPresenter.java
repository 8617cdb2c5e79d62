/*
 * Hands the get started view the session's camera description on attach and forgets the view on
 * detach.
 */
package uk.co.lantenex.hive.camera.onboarding;

import javax.inject.Inject;

/**
 * Presents the camera on the get started screen.
 */
public class GetStartedPresenter {

    public interface GetStartedView {
        void setCamera(PrivacyPolicy camera);
    }

    private final OnboardingSession session;
    private GetStartedView view;

    @Inject
    public GetStartedPresenter(OnboardingSession session) {
        this.session = session;
    }

    public void attach(GetStartedView view) {
        this.view = view;
        // Built fresh from resources and the stored privacy acceptance on each attach.
        view.setCamera(session.getCamera());
    }

    public void detach() {
        view = null;
    }
}
