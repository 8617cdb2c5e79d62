/*
 * Dagger subcomponent that injects the forgotten password fragment, taking its bindings from the
 * fragment module and the password reset controller module.
 */
package uk.co.lantenex.hive.ui.forgottenPassword.injection;

import dagger.Subcomponent;

import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.forgottenPassword.ForgottenPasswordFragment;

@Subcomponent(modules = {FragmentModule.class, ForgottenPasswordModule.class})
public interface ForgottenPasswordComponent {

    void inject(ForgottenPasswordFragment fragment);
}
