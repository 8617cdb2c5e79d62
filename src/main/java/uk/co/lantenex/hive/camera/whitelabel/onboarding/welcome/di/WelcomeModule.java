package uk.co.lantenex.hive.camera.whitelabel.onboarding.welcome.di;

import dagger.Module;

/**
 * The welcome step of the camera set-up; its presenter needs only the set-up's navigator.
 */
@Module
public class WelcomeModule {
}
