package uk.co.lantenex.hive.camera.whitelabel.login.injection;

import dagger.Module;
import dagger.Provides;
import uk.co.lantenex.hive.camera.whitelabel.login.CameraLoginPresenter;
import uk.co.lantenex.hive.camera.whitelabel.login.LoginToCameraDialogFragment;

/**
 * The log-in dialog: its presenter shows what happens on the dialog it is made for.
 */
@Module
public class LoginModule {

    private final LoginToCameraDialogFragment fragment;

    public LoginModule(LoginToCameraDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The dialog itself is the view, so the presenter reports to the fragment given to this
     * module.
     */
    @Provides
    CameraLoginPresenter.CameraLoginView provideView() {
        return fragment;
    }
}
