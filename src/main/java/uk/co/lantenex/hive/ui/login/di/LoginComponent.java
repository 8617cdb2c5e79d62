/*
 * Dagger subcomponent that injects a LoginFragment using the fragment bindings and the login
 * module's SDK bindings.
 */
package uk.co.lantenex.hive.ui.login.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.login.LoginFragment;

@Subcomponent(modules = {FragmentModule.class, LoginModule.class})
public interface LoginComponent {

    void inject(LoginFragment fragment);
}
