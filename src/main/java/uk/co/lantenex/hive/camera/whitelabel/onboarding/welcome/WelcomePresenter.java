package uk.co.lantenex.hive.camera.whitelabel.onboarding.welcome;

import javax.inject.Inject;

import uk.co.lantenex.hive.camera.whitelabel.onboarding.OnboardingNavigator;

/**
 * The welcome step: the help link, and going on to finding the camera (once, however often the button is tapped,
 * until the step is back on show).
 */
public class WelcomePresenter {

    private final OnboardingNavigator navigator;
    private boolean proceeding;

    @Inject
    public WelcomePresenter(OnboardingNavigator navigator) {
        this.navigator = navigator;
    }

    public void onProceed() {
        // Taps after the first are ignored, so the set-up moves on only once; only onResumed lets
        // it move on again.
        if (!proceeding) {
            proceeding = true;
            navigator.proceedFromWelcome();
        }
    }

    public void onLinkClicked() {
        navigator.showHelp();
    }

    /**
     * The step went out of sight; when it shows again the button goes on again.
     */
    public void onResumed() {
        proceeding = false;
    }
}
