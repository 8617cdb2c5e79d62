package uk.co.lantenex.hive.camera.whitelabel.settings.di;

import dagger.Subcomponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.SettingsOverviewFragment;

/**
 * The settings overview's component, made from the component of the camera settings (or the camera screen).
 */
@Subcomponent(modules = SettingsModule.class)
public interface SettingsComponent {

    /**
     * Fills the overview fragment's injected fields; SettingsModule must be built with that same
     * fragment.
     */
    void inject(SettingsOverviewFragment fragment);
}
