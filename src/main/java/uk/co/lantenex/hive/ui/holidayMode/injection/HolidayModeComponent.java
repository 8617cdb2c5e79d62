/*
 * Dagger subcomponent whose inject fills the settings fragment's injected fields from the fragment
 * module and the holiday mode module's bindings.
 */
package uk.co.lantenex.hive.ui.holidayMode.injection;

import dagger.Subcomponent;

import uk.co.lantenex.hive.injection.modules.FragmentModule;
import uk.co.lantenex.hive.ui.holidayMode.HolidayModeSettingFragment;

/**
 * Injects the holiday mode settings screen.
 */
@Subcomponent(modules = {FragmentModule.class, HolidayModeModule.class})
public interface HolidayModeComponent {

    void inject(HolidayModeSettingFragment fragment);
}
