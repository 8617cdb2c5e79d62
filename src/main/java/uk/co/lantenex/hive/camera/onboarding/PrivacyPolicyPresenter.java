/*
 * Shows the session's privacy policy on attach; on accept it stores the acceptance before telling
 * the view.
 */
package uk.co.lantenex.hive.camera.onboarding;

import javax.inject.Inject;

/**
 * Shows the camera privacy policy and records its acceptance.
 */
public class PrivacyPolicyPresenter {

    public interface View {
        void showPolicy(PrivacyPolicy policy);

        void onPolicyAccepted();
    }

    private final OnboardingSession session;
    private View view;

    @Inject
    public PrivacyPolicyPresenter(OnboardingSession session) {
        this.session = session;
    }

    public void attach(View view) {
        this.view = view;
        view.showPolicy(session.getCamera());
    }

    /**
     * The acceptance is saved even with no view attached; only the callback is skipped after
     * detach, so a late tap still counts.
     */
    public void acceptPolicy() {
        session.acceptPrivacyPolicy();
        if (view != null) {
            view.onPolicyAccepted();
        }
    }

    public void detach() {
        view = null;
    }
}
