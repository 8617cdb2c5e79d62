/*
 * Dagger subcomponent under CameraScope that injects both the settings activity and the schedule
 * activity. Its module builds the CameraSettingsController on the activity named cameraActivity.
 */
package uk.co.lantenex.hive.camera.hiveview.settings.injection.component;

import dagger.Subcomponent;

import uk.co.lantenex.hive.camera.hiveview.injection.CameraScope;
import uk.co.lantenex.hive.camera.hiveview.injection.module.HiveCamModule;
import uk.co.lantenex.hive.camera.hiveview.settings.HiveCamSettingsActivity;
import uk.co.lantenex.hive.camera.hiveview.settings.injection.module.HiveCamSettingsModule;
import uk.co.lantenex.hive.camera.hiveview.settings.schedule.CameraScheduleActivity;
import uk.co.lantenex.hive.di.modules.ActivityModule;

/**
 * The camera settings screens' component.
 */
@CameraScope
@Subcomponent(modules = {HiveCamSettingsModule.class, ActivityModule.class, HiveCamModule.class})
public interface HiveCamSettingsComponent {

    void inject(HiveCamSettingsActivity activity);

    void inject(CameraScheduleActivity activity);
}
