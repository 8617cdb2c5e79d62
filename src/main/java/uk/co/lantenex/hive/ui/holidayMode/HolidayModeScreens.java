package uk.co.lantenex.hive.ui.holidayMode;

import uk.co.lantenex.hive.tstat.ThermostatNodes;
import uk.co.lantenex.hive.tstat.holiday.ui.HvacHolidayModeConfigFragment;

/**
 * Picks the holiday mode screen of the user's home.
 */
public final class HolidayModeScreens {

    private HolidayModeScreens() {
    }

    /**
     * @return the heat/cool thermostat's holiday mode set-up when the user has such a thermostat, else the UK
     * heating's holiday mode settings
     */
    public static String getFragmentName() {
        // A non-null result from ThermostatNodes.resolve(null) picks the heat/cool set-up.
        // Otherwise the UK settings are named by their fragment's TAG.
        return ThermostatNodes.resolve(null) != null
                ? HvacHolidayModeConfigFragment.class.getName()
                : HolidayModeSettingFragment.TAG;
    }
}
