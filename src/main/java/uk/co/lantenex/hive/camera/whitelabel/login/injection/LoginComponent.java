package uk.co.lantenex.hive.camera.whitelabel.login.injection;

import dagger.Subcomponent;
import uk.co.lantenex.hive.camera.whitelabel.login.LoginToCameraDialogFragment;

/**
 * The log-in dialog's component, made from the component of the camera screen or the camera settings.
 */
@Subcomponent(modules = LoginModule.class)
public interface LoginComponent {

    /**
     * Fills the log-in dialog's injected fields from this component's graph.
     */
    void inject(LoginToCameraDialogFragment fragment);
}
