package uk.co.lantenex.hive.ui.location.na;

/**
 * The geolocation settings as a screen with one arriving and one leaving temperature (heating only or cooling
 * only) shows them.
 */
public interface GeolocationSettings {

    /**
     * A screen with one arriving and one leaving temperature: it updates each of them as its home temperature.
     */
    interface GeolocationSettingsListener extends GeolocationSettingsModel.GeolocationSettingsListener {

        void updateArrivingHomeTemp();

        void updateLeavingHomeTemp();

        /**
         * These defaults turn the model listener's calls into the single-temperature updates, so a
         * single screen implements only the two methods above.
         */
        @Override
        default void updateArrivingTemperatures() {
            updateArrivingHomeTemp();
        }

        @Override
        default void updateLeavingTemperatures() {
            updateLeavingHomeTemp();
        }
    }
}
