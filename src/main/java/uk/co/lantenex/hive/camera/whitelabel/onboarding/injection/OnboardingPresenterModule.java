package uk.co.lantenex.hive.camera.whitelabel.onboarding.injection;

import dagger.Module;
import dagger.Provides;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.WlcOnboardingActivity;

/**
 * The camera set-up: its steps are shown in the activity the component is made for.
 */
@Module
public class OnboardingPresenterModule {

    private final WlcOnboardingActivity activity;

    public OnboardingPresenterModule(WlcOnboardingActivity activity) {
        this.activity = activity;
    }

    /**
     * Hands the activity given to this module to whatever needs it, such as the navigator.
     */
    @Provides
    WlcOnboardingActivity provideActivity() {
        return activity;
    }
}
