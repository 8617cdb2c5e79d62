package uk.co.lantenex.hive.camera.whitelabel.settings.general.injection;

import dagger.Subcomponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.general.SaveCameraPasswordDialogFragment;

/**
 * The save-password dialog's component, made from the white-label camera component.
 */
@Subcomponent(modules = PasswordDialogModule.class)
public interface PasswordDialogComponent {

    /**
     * Fills the dialog fragment's injected members from this component's graph.
     */
    void inject(SaveCameraPasswordDialogFragment target);
}
