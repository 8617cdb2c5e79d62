/*
 * Dagger subcomponent that injects the time zone activity. SettingsModule supplies the sorted list
 * named timeZoneIds that TimeZonePresenter takes.
 */
package uk.co.lantenex.hive.camera.hiveview.settings.di.component;

import dagger.Subcomponent;

import uk.co.lantenex.hive.camera.hiveview.di.module.CameraModule;
import uk.co.lantenex.hive.camera.hiveview.settings.di.module.SettingsModule;
import uk.co.lantenex.hive.camera.hiveview.settings.timeZone.HiveCamSettingsTimeZoneActivity;
import uk.co.lantenex.hive.di.modules.ActivityModule;

/**
 * The camera time zone setting's component.
 */
@Subcomponent(modules = {SettingsModule.class, ActivityModule.class, CameraModule.class})
public interface SettingsComponent {

    void inject(HiveCamSettingsTimeZoneActivity activity);
}
