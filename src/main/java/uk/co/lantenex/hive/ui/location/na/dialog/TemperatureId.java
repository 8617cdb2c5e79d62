package uk.co.lantenex.hive.ui.location.na.dialog;

/**
 * Which of the geolocation temperatures a temperature dialog edits.
 */
public enum TemperatureId {
    /**
     * saveTemperature treats any id other than this one as leaving.
     */
    GEOLOCATION_ARRIVING,
    GEOLOCATION_LEAVING
}
