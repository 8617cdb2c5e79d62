/*
 * Dagger module handing out PasswordResetController.getInstance() wherever a password reset
 * controller is injected; being unscoped, it is called on each injection.
 */
package uk.co.lantenex.hive.ui.forgottenPassword.injection;

import dagger.Module;
import dagger.Provides;

import uk.co.lantenex.hive.v6sdk.controllerinterfaces.PasswordResetController;

@Module
public class ForgottenPasswordModule {

    @Provides
    PasswordResetController providePasswordResetController() {
        return PasswordResetController.getInstance();
    }
}
