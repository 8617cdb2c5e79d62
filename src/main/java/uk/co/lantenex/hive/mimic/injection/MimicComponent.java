/*
 * Dagger subcomponent that injects the light selection and time setting fragments outside the
 * setup flow. It combines fragment-level bindings with MimicModule's "HH:mm" formatter; setup uses
 * OnboardingComponent instead.
 */
package uk.co.lantenex.hive.mimic.injection;

import dagger.Subcomponent;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.mimic.settings.devices.MimicLightSelectionFragment;
import uk.co.lantenex.hive.mimic.settings.times.MimicTimeSettingFragment;

/**
 * Injects the Mimic screens when they edit Mimic's settings.
 */
@Subcomponent(modules = {FragmentModule.class, MimicModule.class})
public interface MimicComponent {

    void inject(MimicLightSelectionFragment fragment);

    void inject(MimicTimeSettingFragment fragment);
}
