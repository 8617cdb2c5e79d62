/*
 * Dagger subcomponent built from FragmentModule, ControllerModule and ApiModule. Each inject
 * method fills the @Inject members of the listed fragment or dialog type. Dagger matches on the
 * declared parameter type, so a new fragment needs its own inject method here before it can call
 * inject.
 */
package uk.co.lantenex.hive.base.component;

import dagger.Subcomponent;

import uk.co.lantenex.hive.injection.modules.ApiModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.servicealert.disruptionalert.dialog.ServiceAlertDialogFragment;
import uk.co.lantenex.hive.ui.dialogs.SetHumidityControllerTypeDialog;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;

/**
 * The shared component of a fragment: built from the root graph ({@code createFragmentComponent}) or from its host
 * activity's {@link uk.co.lantenex.hive.di.components.ActivityComponent} ({@code plus(FragmentModule)}).
 */
@Subcomponent(modules = {FragmentModule.class, ControllerModule.class, ApiModule.class})
public interface FragmentComponent {

    // Passing a subclass instance to one of these methods injects only the members that the
    // declared type has.
    void inject(ServiceAlertDialogFragment fragment);

    void inject(SetHumidityControllerTypeDialog dialog);

    void inject(uk.co.lantenex.hive.servicealert.updatealert.UpdateAlertDialogFragment fragment);

    void inject(uk.co.lantenex.hive.ui.accountDetails.AccountDetailsFragment fragment);

    void inject(uk.co.lantenex.hive.ui.accountDetails.ManageAccountDetailsFragment fragment);

    void inject(uk.co.lantenex.hive.ui.manageDevices.ManageDevicesFragment fragment);

    void inject(uk.co.lantenex.hive.ui.manageDevices.DeviceDetailsFragment fragment);

    void inject(uk.co.lantenex.hive.ui.thermostat.na.boost.NaThermostatBoostFragment fragment);

    void inject(uk.co.lantenex.hive.ui.thermostat.na.picker.NaTempPickerFragment fragment);

    void inject(uk.co.lantenex.hive.tstat.holiday.ui.HvacHolidayModeConfigFragment fragment);

    void inject(uk.co.lantenex.hive.tstat.holiday.ui.HvacHolidayModeActivatedFragment fragment);

    void inject(uk.co.lantenex.hive.ui.base.boost.BoostTimerDialog dialog);

    void inject(uk.co.lantenex.hive.installdevices.partnerdevice.InstallPartnerDeviceFragment fragment);
}
