/*
 * Dagger subcomponent that injects the splash activity, combining its activity binding with the
 * Active Hub migration and set-up modules.
 */
package uk.co.lantenex.hive.ui.splash.injection;

import dagger.Subcomponent;

import uk.co.lantenex.hive.activehub.migration.injection.ActiveHubMigrationModule;
import uk.co.lantenex.hive.activehub.onboarding.setup.injection.ActiveHubSetupModule;
import uk.co.lantenex.hive.ui.splash.SplashScreenActivity;

@Subcomponent(modules = {SplashScreenModule.class, ActiveHubMigrationModule.class, ActiveHubSetupModule.class})
public interface SplashScreenComponent {

    void inject(SplashScreenActivity activity);
}
