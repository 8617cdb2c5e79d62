package uk.co.lantenex.hive.camera.whitelabel.onboarding.welcome.di;

import dagger.Subcomponent;
import uk.co.lantenex.hive.camera.whitelabel.onboarding.welcome.WelcomeFragment;

/**
 * The welcome step's component, made from the set-up's.
 */
@Subcomponent(modules = WelcomeModule.class)
public interface WelcomeComponent {

    /**
     * Fills the fragment's injected fields; call it before the fragment uses them.
     */
    void inject(WelcomeFragment target);
}
