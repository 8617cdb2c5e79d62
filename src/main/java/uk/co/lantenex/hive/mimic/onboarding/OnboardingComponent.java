package uk.co.lantenex.hive.mimic.onboarding;

import dagger.Subcomponent;
import uk.co.lantenex.hive.mimic.injection.MimicModule;
import uk.co.lantenex.hive.mimic.settings.devices.MimicLightSelectionFragment;
import uk.co.lantenex.hive.mimic.settings.times.MimicTimeSettingFragment;

/**
 * Injects the screens of setting Mimic up; {@link MimicOnboardingActivity} holds it for them.
 */
@Subcomponent(modules = {MimicOnboardingModule.class, MimicModule.class})
public interface OnboardingComponent {

    // Pairs with MimicOnboardingModule, so presenters get MimicOnboardingActivity as their
    // FragmentActivity and can go on to the times.
    void inject(MimicLightSelectionFragment fragment);

    void inject(MimicTimeSettingFragment fragment);
}
