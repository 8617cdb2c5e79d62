package uk.co.lantenex.hive.camera.whitelabel.di;

import dagger.Subcomponent;
import uk.co.lantenex.hive.camera.whitelabel.activityzones.ActivityZonesActivity;
import uk.co.lantenex.hive.camera.whitelabel.settings.general.GeneralSettingsActivity;
import uk.co.lantenex.hive.camera.whitelabel.settings.general.injection.PasswordDialogComponent;
import uk.co.lantenex.hive.camera.whitelabel.settings.general.injection.PasswordDialogModule;

/**
 * The component of the white-label camera's own screens that need nothing of the screen that opened them.
 */
@Subcomponent
public interface WhitelabelCameraComponent {

    /**
     * Only screens that need nothing from the screen that opened them are injected here.
     */
    void inject(GeneralSettingsActivity activity);

    void inject(ActivityZonesActivity activity);

    /**
     * The password dialog's component is made from this one, using the module passed in for that
     * dialog.
     */
    PasswordDialogComponent passwordDialogComponent(PasswordDialogModule module);
}
