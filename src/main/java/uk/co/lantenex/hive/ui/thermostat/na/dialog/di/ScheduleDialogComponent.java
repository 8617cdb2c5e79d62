/*
 * A Dagger subcomponent that injects both schedule slot dialogs, the dual one and the non-dual
 * one, from the fragment, controller, API and dialog modules. ScheduleDialogModule supplies the
 * dialog-specific values.
 */
package uk.co.lantenex.hive.ui.thermostat.na.dialog.di;

import dagger.Subcomponent;

import uk.co.lantenex.hive.injection.modules.ApiModule;
import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.thermostat.na.dialog.AddEditDualScheduleDialogFragment;
import uk.co.lantenex.hive.ui.thermostat.na.dialog.AddEditNonDualScheduleDialogFragment;
import uk.co.lantenex.hive.v65sdk.controllers.ControllerModule;

/**
 * Injects the schedule slot dialogs of the heat/cool thermostats.
 */
@Subcomponent(modules = {FragmentModule.class, ControllerModule.class, ApiModule.class, ScheduleDialogModule.class})
public interface ScheduleDialogComponent {

    // Fills the injected fields of the dual dialog.
    void inject(AddEditDualScheduleDialogFragment dialog);

    // Fills the injected fields of the non-dual dialog.
    void inject(AddEditNonDualScheduleDialogFragment dialog);
}
