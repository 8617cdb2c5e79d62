package uk.co.lantenex.hive.utils.screens;

import uk.co.lantenex.hive.R;

/**
 * The app's main screens: the fragment each one shows and its title.
 */
public enum Screen {

    /**
     * Each fragment is named as a string, so renaming or moving a class compiles fine. The name
     * here must still match it.
     */
    DASHBOARD("uk.co.lantenex.hive.ui.dashboard.DashboardHomeFragment", R.string.screen_dashboard),
    HEATING("uk.co.lantenex.hive.ui.thermostat.HeatingControlFragment", R.string.screen_heating),
    /**
     * Shares its title with HEATING.
     */
    HEATING_COOLING("uk.co.lantenex.hive.ui.thermostat.na.NaThermostatControlFragment", R.string.screen_heating),
    HOT_WATER("uk.co.lantenex.hive.ui.hotWaterControl.HotWaterControlFragment", R.string.screen_hot_water),
    HIVE_CAM("uk.co.lantenex.hive.camera.hiveview.HiveCamStreamFragment", R.string.screen_hive_cam);

    private final String fragmentName;
    private final int titleRes;

    Screen(String fragmentName, int titleRes) {
        this.fragmentName = fragmentName;
        this.titleRes = titleRes;
    }

    /**
     * @return the class name of the screen's fragment
     */
    public String getFragmentName() {
        return fragmentName;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
