/*
 * Dagger subcomponent that injects the time settings activity, combining the shared activity
 * bindings with the time settings module's.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.time_zone.di;

import dagger.Subcomponent;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.camera.whitelabel.settings.time_zone.TimeSettingsActivity;

/**
 * The time settings screen's component.
 */
@Subcomponent(modules = {ActivityModule.class, TimeSettingsModule.class})
public interface TimeSettingsComponent {

    void inject(TimeSettingsActivity activity);
}
