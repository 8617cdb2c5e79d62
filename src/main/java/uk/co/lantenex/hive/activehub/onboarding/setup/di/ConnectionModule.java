/*
 * Carries the journey given when the subcomponent is built into its graph, where provideJourney
 * hands that same value to whatever injects OnboardingJourney, such as ConnectionPresenter. The
 * value is fixed for the life of the subcomponent.
 */
package uk.co.lantenex.hive.activehub.onboarding.setup.di;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.activehub.onboarding.getstarted.ActiveHubOnboardingActivity.OnboardingJourney;

/**
 * The connection page's bindings: the journey it completes.
 */
@Module
public class ConnectionModule {

    private final OnboardingJourney journey;

    public ConnectionModule(OnboardingJourney journey) {
        this.journey = journey;
    }

    @Provides
    OnboardingJourney provideJourney() {
        return journey;
    }
}
