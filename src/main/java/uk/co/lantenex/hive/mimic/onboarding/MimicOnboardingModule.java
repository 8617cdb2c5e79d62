package uk.co.lantenex.hive.mimic.onboarding;

import android.support.v4.app.FragmentActivity;

import dagger.Module;
import dagger.Provides;

/**
 * The activity that sets Mimic up, for the presenters of its screens.
 */
@Module
public class MimicOnboardingModule {

    private final FragmentActivity activity;

    public MimicOnboardingModule(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The presenters get this activity to finish it, or to move on to the times when it is
     * MimicOnboardingActivity.
     */
    @Provides
    FragmentActivity activity() {
        return activity;
    }
}
