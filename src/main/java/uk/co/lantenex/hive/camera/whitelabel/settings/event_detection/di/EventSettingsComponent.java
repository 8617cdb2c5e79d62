/*
 * Dagger subcomponent that injects the event detection settings activity, using the shared
 * activity module and the screen's own module.
 */
package uk.co.lantenex.hive.camera.whitelabel.settings.event_detection.di;

import dagger.Subcomponent;
import uk.co.lantenex.hive.di.modules.ActivityModule;
import uk.co.lantenex.hive.camera.whitelabel.settings.event_detection.EventSettingsActivity;

/**
 * The event detection settings screen's component.
 */
@Subcomponent(modules = {ActivityModule.class, EventSettingsModule.class})
public interface EventSettingsComponent {

    void inject(EventSettingsActivity activity);
}
