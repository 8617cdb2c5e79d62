package uk.co.lantenex.hive.ui.leak.devicesetup;

import javax.inject.Inject;

import uk.co.lantenex.hive.ui.leak.onboarding.LeakOnboardingPresenter;

/**
 * Where the first step of installing a leak sensor leads: on to connecting the sensor, or to help when its light
 * does not flash.
 */
public class LeakSetupNavigator {

    private final LeakOnboardingPresenter journey;

    @Inject
    public LeakSetupNavigator(LeakOnboardingPresenter journey) {
        this.journey = journey;
    }

    public void goToConnect() {
        // Goes through onGetStarted, which marks the journey as onboarding before opening the
        // Wi-Fi set-up.
        journey.onGetStarted();
    }

    public void goToLightNotFlashing() {
        journey.showLightNotFlashing();
    }
}
