package uk.co.lantenex.hive.camera.whitelabel.settings.general.injection;

import dagger.Module;

/**
 * The dialog that saves the camera password on the phone.
 */
@Module
public class PasswordDialogModule {
}
