package uk.co.lantenex.hive.ui.location.na;

import uk.co.lantenex.hive.model.NaGeolocationModel;
import uk.co.lantenex.hive.settings.GeolocationSettings;

/**
 * Picks the geolocation screen of the user's heat/cool thermostats.
 */
public final class GeolocationScreens {

    private GeolocationScreens() {
    }

    /**
     * @return the inactive screen without a thermostat, the dual screen for thermostats that heat and cool, the
     * single one otherwise
     */
    public static String getFragmentName() {
        // OFF is checked first, so the inactive screen wins over any other choice.
        NaGeolocationModel.GeolocationMode mode = GeolocationSettings.currentGeolocationMode();
        if (mode == NaGeolocationModel.GeolocationMode.OFF) {
            return NaGeolocationInactiveFragment.TAG;
        }
        // Every mode except OFF and DUAL, such as HEAT or COOL, gets the single screen.
        return mode == NaGeolocationModel.GeolocationMode.DUAL
                ? NaGeolocationSettingsDualFragment.TAG
                : NaGeolocationSettingsSingleFragment.CLASS_NAME;
    }
}
