package uk.co.lantenex.hive.model;

import android.location.Location;

import com.google.gson.annotations.Expose;

/**
 * Contains the Geolocation settings data.
 */
public class GeolocationSettingsData {

    public static final int DEFAULT_VALUE_ON_FAILURE = 200;

    /**
     * When Gson is set to skip fields without Expose, only the fields marked with it are written
     * and read.
     */
    @Expose
    private boolean geolocationFeatureEnabled = false;

    @Expose
    private boolean isFreeGeolocationFeatureDialogShownOnFirstTimeOpen = false;

    @Expose
    private boolean isGeolocationTourShownToUser = false;

    /**
     * No real latitude lies outside -90 to 90, so this default cannot be mistaken for a stored
     * position. getThermostatLocation still copies it unchanged into the Location it returns.
     */
    @Expose
    private double latitude = -9000;

    @Expose
    private double longitude = -1;

    @Expose
    private String enterRadius = GEOLOCATION_DEFAULT_ENTER_RADIUS;

    @Expose
    private String exitRadius = GEOLOCATION_DEFAULT_EXIT_RADIUS;

    @Expose
    private float awayTemperature = GEOLOCATION_DEFAULT_AWAY_TEMPERATURE;

    @Expose
    private float homeTemperature = GEOLOCATION_DEFAULT_HOME_TEMPERATURE;

    /**
     * Stays -1 until a time is given through the constructor or the setter.
     */
    @Expose
    private long geofenceCreationTime = -1;

    /**
     * These static constants are declared below the instance fields that use them. That is legal
     * because static finals are set when the class loads, before any instance field initializer
     * runs.
     */
    private static final float GEOLOCATION_DEFAULT_AWAY_TEMPERATURE = 10f;
    private static final float GEOLOCATION_DEFAULT_HOME_TEMPERATURE = 20f;
    /**
     * Radii are stored as text that includes the unit, so the two defaults use different units and
     * are not plain numbers.
     */
    private static final String GEOLOCATION_DEFAULT_ENTER_RADIUS = "1 mile(s)";
    private static final String GEOLOCATION_DEFAULT_EXIT_RADIUS = "700 feet";

    /**
     * Gson uses a no-argument constructor when one exists, so fields missing from the JSON keep
     * the defaults declared above.
     */
    public GeolocationSettingsData() {}

    /**
     * Instantiates a new Geolocation settings data.
     *
     * @param geolocationFeatureEnabled                    the geolocation feature enabled
     * @param isFreeGeolocationFeatureDialogShownOnFirstTimeOpen the is free geolocation feature enabled dialog
     *                                                     shown on first time open
     * @param isGeolocationTourShownToUser                 the is geolocation tour shown to user
     * @param latitude                                     the latitude
     * @param longitude                                    the longitude
     * @param enterRadius                                  the enter radius
     * @param exitRadius                                   the exit radius
     * @param awayTemperature                              the away temperature
     * @param homeTemperature                              the home temperature
     * @param geofenceCreationTime                         the geofence creation time
     */
    public GeolocationSettingsData(final boolean geolocationFeatureEnabled,
                                   final boolean isFreeGeolocationFeatureDialogShownOnFirstTimeOpen,
                                   final boolean isGeolocationTourShownToUser, final double latitude,
                                   final double longitude, final String enterRadius, final String exitRadius,
                                   final float awayTemperature, final float homeTemperature,
                                   final long geofenceCreationTime) {
        this.geolocationFeatureEnabled = geolocationFeatureEnabled;
        this.isFreeGeolocationFeatureDialogShownOnFirstTimeOpen = isFreeGeolocationFeatureDialogShownOnFirstTimeOpen;
        this.isGeolocationTourShownToUser = isGeolocationTourShownToUser;
        this.latitude = latitude;
        this.longitude = longitude;
        // Neither radius is checked, so null is accepted and stored.
        this.enterRadius = enterRadius;
        this.exitRadius = exitRadius;
        this.awayTemperature = awayTemperature;
        this.homeTemperature = homeTemperature;
        this.geofenceCreationTime = geofenceCreationTime;
    }

    /**
     * Is geolocation feature enabled boolean.
     *
     * @return the boolean
     */
    public boolean isGeolocationFeatureEnabled() {
        return geolocationFeatureEnabled;
    }

    /**
     * Sets geolocation feature enabled.
     *
     * @param geolocationFeatureEnabled the geolocation feature enabled
     */
    public void setGeolocationFeatureEnabled(final boolean geolocationFeatureEnabled) {
        this.geolocationFeatureEnabled = geolocationFeatureEnabled;
    }

    /**
     * Is free geolocation feature dialog shown on first time open.
     *
     * @return the is free geolocation feature enabled dialog shown on first time open
     */
    public boolean isFreeGeolocationFeatureDialogShownOnFirstTimeOpen() {
        return isFreeGeolocationFeatureDialogShownOnFirstTimeOpen;
    }

    /**
     * Sets is geolocation feature enabled dialog shown on first time open.
     *
     * @param isFreeGeolocationFeatureDialogShownOnFirstTimeOpen the is geolocation enabled dialog shown on first time open
     */
    public void setFreeGeolocationFeatureDialogShownOnFirstTimeOpen(
        final boolean isFreeGeolocationFeatureDialogShownOnFirstTimeOpen) {
        this.isFreeGeolocationFeatureDialogShownOnFirstTimeOpen = isFreeGeolocationFeatureDialogShownOnFirstTimeOpen;
    }

    /**
     * Is geolocation tour shown to user boolean.
     *
     * @return the boolean
     */
    public boolean isGeolocationTourShownToUser() {
        return isGeolocationTourShownToUser;
    }

    /**
     * Sets geolocation tour shown to user.
     *
     * @param geolocationTourShownToUser the geolocation tour shown to user
     */
    public void setGeolocationTourShownToUser(final boolean geolocationTourShownToUser) {
        isGeolocationTourShownToUser = geolocationTourShownToUser;
    }

    /**
     * Gets latitude.
     *
     * @return the latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Sets latitude.
     *
     * @param latitude the latitude
     */
    public void setLatitude(final double latitude) {
        this.latitude = latitude;
    }

    /**
     * Gets longitude.
     *
     * @return the longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * Sets longitude.
     *
     * @param longitude the longitude
     */
    public void setLongitude(final double longitude) {
        this.longitude = longitude;
    }

    /**
     * Gets enter radius.
     *
     * @return the enter radius
     */
    public String getEnterRadius() {
        return enterRadius;
    }

    /**
     * Sets enter radius.
     *
     * @param enterRadius the enter radius
     */
    public void setEnterRadius(final String enterRadius) {
        this.enterRadius = enterRadius;
    }

    /**
     * Gets exit radius.
     *
     * @return the exit radius
     */
    public String getExitRadius() {
        return exitRadius;
    }

    /**
     * Sets exit radius.
     *
     * @param exitRadius the exit radius
     */
    public void setExitRadius(final String exitRadius) {
        this.exitRadius = exitRadius;
    }

    /**
     * Gets away temperature.
     *
     * @return the away temperature
     */
    public float getAwayTemperature() {
        return awayTemperature;
    }

    /**
     * Sets away temperature.
     *
     * @param awayTemperature the away temperature
     */
    public void setAwayTemperature(final float awayTemperature) {
        this.awayTemperature = awayTemperature;
    }

    /**
     * Gets home temperature.
     *
     * @return the home temperature
     */
    public float getHomeTemperature() {
        return homeTemperature;
    }

    /**
     * Sets home temperature.
     *
     * @param homeTemperature the home temperature
     */
    public void setHomeTemperature(final float homeTemperature) {
        this.homeTemperature = homeTemperature;
    }

    /**
     * Gets geofence creation time.
     *
     * @return the geofence creation time
     */
    public long getGeofenceCreationTime() {
        return geofenceCreationTime;
    }

    /**
     * Sets geofence creation time.
     *
     * @param geofenceCreationTime the geofence creation time
     */
    public void setGeofenceCreationTime(final long geofenceCreationTime) {
        this.geofenceCreationTime = geofenceCreationTime;
    }

    /**
     * Gets thermostat location.
     *
     * @return the thermostat location
     */
    public Location getThermostatLocation() {
        // A new Location is built on every call, so changing the result does not alter this
        // object. Only latitude and longitude are filled in; the other Location fields keep their
        // defaults.
        final Location thermostatLocation = new Location("Home");
        thermostatLocation.setLatitude(latitude);
        thermostatLocation.setLongitude(longitude);
        return thermostatLocation;
    }

    /**
     * Sets thermostat location.
     *
     * @param thermostatLocation the thermostat location
     */
    public void setThermostatLocation(final Location thermostatLocation) {
        // Only latitude and longitude are copied, and a null argument throws a
        // NullPointerException.
        this.latitude = thermostatLocation.getLatitude();
        this.longitude = thermostatLocation.getLongitude();
    }

    /**
     * Reset data.
     */
    public void resetData() {
        // Only the first-open dialog flag changes, and it is set to true. The location, radii,
        // temperatures, enabled flag and creation time all keep their current values.
        setFreeGeolocationFeatureDialogShownOnFirstTimeOpen(true);
    }
}
