package uk.co.lantenex.hive.camera.onboarding;

import javax.inject.Inject;

/**
 * Presents the camera on the get started screen.
 */
public class SchedulePresenter {

    public interface ScheduleView {
        void setCamera(PrivacyPolicy camera);
    }

    private final OnboardingSession session;
    private ScheduleView view;

    @Inject
    public SchedulePresenter(OnboardingSession session) {
        this.session = session;
    }

    public void attach(ScheduleView view) {
        this.view = view;
        view.setCamera(session.getCamera());
    }

    public void detach() {
        view = null;
    }
}
