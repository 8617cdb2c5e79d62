package uk.co.lantenex.hive.camera.whitelabel.settings.di;

import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;
import uk.co.lantenex.hive.camera.whitelabel.settings.SettingsOverviewFragment;

/**
 * The settings overview: its presenter opens the settings screens from the fragment it is made for.
 */
@Module
public class SettingsModule {

    private final SettingsOverviewFragment fragment;

    public SettingsModule(SettingsOverviewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Binds the overview as the plain Fragment that ProductDetailsPresenter uses for its context
     * and to start screens.
     */
    @Provides
    Fragment provideFragment() {
        return fragment;
    }
}
