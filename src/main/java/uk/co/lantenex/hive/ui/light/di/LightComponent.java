/*
 * Dagger subcomponent that fills the @Inject members of the three light pages from FragmentModule,
 * LightModule and its parent graph.
 */
package uk.co.lantenex.hive.ui.light.di;

import dagger.Subcomponent;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.light.colour.controller.LightColourLightFragment;
import uk.co.lantenex.hive.ui.light.tunable.controller.LightTunableLightFragment;
import uk.co.lantenex.hive.ui.light.white.controller.LightWhiteLightFragment;

/**
 * Injects the light pages.
 */
@Subcomponent(modules = {FragmentModule.class, LightModule.class})
public interface LightComponent {

    // One overload per page type; the fragment's static type picks the method.
    void inject(LightWhiteLightFragment fragment);

    void inject(LightTunableLightFragment fragment);

    void inject(LightColourLightFragment fragment);
}
