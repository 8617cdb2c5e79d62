package uk.co.lantenex.hive.camera.whitelabel.onboarding.congratulations;

import javax.inject.Inject;

import uk.co.lantenex.hive.camera.whitelabel.onboarding.OnboardingNavigator;

/**
 * The last step of the set-up: done opens the camera.
 */
public class CongratulationsPresenter {

    private final OnboardingNavigator navigator;

    @Inject
    public CongratulationsPresenter(OnboardingNavigator navigator) {
        this.navigator = navigator;
    }

    /**
     * Opens the camera screen and closes the set-up activity.
     */
    public void onProceedClicked() {
        navigator.finishOnboarding();
    }
}
