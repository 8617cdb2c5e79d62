package uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.injection;

import dagger.Subcomponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.quicksettings.LiveStreamSettingsFragment;

/**
 * The picture settings' component, made from the camera screen's.
 */
@Subcomponent(modules = LiveStreamSettingsModule.class)
public interface LiveStreamSettingsComponent {

    /**
     * Fills the fragment's injected members from this component's graph.
     */
    void inject(LiveStreamSettingsFragment target);
}
