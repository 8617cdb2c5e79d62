/*
 * Dagger subcomponent that injects the upgrade warning dialog using UpgradeWarningModule.
 */
package uk.co.lantenex.hive.activehub.dialog.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.activehub.dialog.HubUpgradeWarningDialogFragment;

@Subcomponent(modules = UpgradeWarningModule.class)
public interface UpgradeWarningComponent {

    void inject(HubUpgradeWarningDialogFragment fragment);
}
