/*
 * Dagger subcomponent that injects the device info page and its rename dialog, giving both the
 * node controller from DeviceInfoModule together with the bindings of the fragment and controller
 * modules.
 */
package uk.co.lantenex.hive.ui.deviceSettings.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.deviceSettings.dialog.ActionRenameDialog;
import uk.co.lantenex.hive.ui.deviceSettings.ui.info.DeviceInfoFragment;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;

@Subcomponent(modules = {DeviceInfoModule.class, FragmentModule.class, ControllerModule.class})
public interface DeviceInfoComponent {

    void injectInfoFragment(DeviceInfoFragment fragment);

    void injectRenameDialog(ActionRenameDialog dialog);
}
