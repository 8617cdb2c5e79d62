/*
 * Holds the geolocation settings: a feature flag, the home latitude and longitude, heat and cool
 * target temperatures for arriving and leaving, arriving and leaving radii with their units, and a
 * geofence creation time. All of it is saved as one JSON string under the key "NaGeolocationModel"
 * in the SharedPreferences passed in. The constructor loads saved state at once, and setters
 * change memory only until save is called. resetData and clearAndResetData write the defaults back
 * to storage, but resetHomeLocation does not save.
 */
package uk.co.lantenex.hive.model;

import android.content.SharedPreferences;
import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import uk.co.lantenex.hive.R;
import uk.co.lantenex.hive.utils.logging.Logger;

public class NaGeolocationModel {

    private static final String TAG = NaGeolocationModel.class.getCanonicalName();

    private static final String SHARED_PREF_NAME = "NaGeolocationModel";

    /**
     * Sentinel for both coordinates; isGeolocationActivated compares each against it.
     */
    public static final double LOCATION_NOT_SET = -1;
    private static final long GEOLOCATION_DEFAULT_CREATION_TIME = 0;

    private static final float GEOLOCATION_DEFAULT_TEMPERATURE_HEAT = 21.0f;
    private static final float GEOLOCATION_DEFAULT_TEMPERATURE_COOL = 25.5f;

    private static final int GEOLOCATION_DEFAULT_RADIUS_VALUE = 1;
    /**
     * With the radius value above, the default radius is 1 mile for both arriving and leaving.
     */
    private static final Unit GEOLOCATION_DEFAULT_RADIUS_UNIT = Unit.MILES;

    @Expose
    private boolean mGeolocationFeatureEnabled = false;

    @Expose
    private double mLatitude = LOCATION_NOT_SET;
    @Expose
    private double mLongitude = LOCATION_NOT_SET;

    @Expose
    private float mHeatTemperatureArriving = GEOLOCATION_DEFAULT_TEMPERATURE_HEAT;
    @Expose
    private float mHeatTemperatureLeaving = GEOLOCATION_DEFAULT_TEMPERATURE_HEAT;

    @Expose
    private float mCoolTemperatureArriving = GEOLOCATION_DEFAULT_TEMPERATURE_COOL;
    @Expose
    private float mCoolTemperatureLeaving = GEOLOCATION_DEFAULT_TEMPERATURE_COOL;

    @Expose
    private int mArrivingRadiusValue = GEOLOCATION_DEFAULT_RADIUS_VALUE;
    @Expose
    private Unit mArrivingRadiusUnit = GEOLOCATION_DEFAULT_RADIUS_UNIT;

    @Expose
    private int mLeavingRadiusValue = GEOLOCATION_DEFAULT_RADIUS_VALUE;
    @Expose
    private Unit mLeavingRadiusUnit = GEOLOCATION_DEFAULT_RADIUS_UNIT;

    /**
     * No initialiser, so it starts at 0, the same as GEOLOCATION_DEFAULT_CREATION_TIME used by
     * resetData.
     */
    @Expose
    private long mGeofenceCreationTime;

    private final SharedPreferences mSharedPreferences;
    private Gson mGson;

    /**
     * Gson must be created before load runs, because setDataFromJson uses it. If nothing is
     * stored, the field initialisers above remain in effect.
     */
    public NaGeolocationModel(SharedPreferences sharedPreferences) {
        mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        mSharedPreferences = sharedPreferences;

        load();
    }

    public boolean isGeolocationFeatureEnabled() {
        return mGeolocationFeatureEnabled;
    }

    public void setGeolocationFeatureEnabled(boolean geolocationEnabled) {
        mGeolocationFeatureEnabled = geolocationEnabled;
    }

    /**
     * Builds a new Location with provider "Home" on each call. Before a location is set it holds
     * -1, -1.
     */
    public Location getThermostatLocation() {
        Location location = new Location("Home");
        location.setLatitude(mLatitude);
        location.setLongitude(mLongitude);
        return location;
    }

    /**
     * Takes only the latitude and longitude; the Location object itself is not kept.
     */
    public void setThermostatLocation(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
    }

    public void save() {
        String json = mGson.toJson(this);
        mSharedPreferences.edit().putString(SHARED_PREF_NAME, json).apply();
    }

    /**
     * Leaves the defaults in storage. resetData has already saved, and this save writes the same
     * values again.
     */
    public void clearAndResetData() {
        resetData();
        save();
    }

    public boolean load() {
        String json = mSharedPreferences.getString(SHARED_PREF_NAME, null);

        if (json != null) {
            return setDataFromJson(json);
        }
        return false;
    }

    /**
     * @param json Json data gathered from json serialised NaGeolocationModel object
     * @return true if successfully deserialised
     */
    public boolean setDataFromJson(String json) {
        // Gson builds the temporary object without this class's constructor, since there is no
        // no-argument one, so fields missing from the JSON arrive as 0, false or null instead of
        // the defaults. Those values are copied as they are. A parse failure leaves the current
        // values untouched, because copying only starts after fromJson returns.
        try {
            NaGeolocationModel geolocationModel = mGson.fromJson(json, NaGeolocationModel.class);

            mGeolocationFeatureEnabled = geolocationModel.mGeolocationFeatureEnabled;

            mLatitude = geolocationModel.mLatitude;
            mLongitude = geolocationModel.mLongitude;
            mGeofenceCreationTime = geolocationModel.mGeofenceCreationTime;

            mHeatTemperatureArriving = geolocationModel.mHeatTemperatureArriving;
            mHeatTemperatureLeaving = geolocationModel.mHeatTemperatureLeaving;
            mCoolTemperatureArriving = geolocationModel.mCoolTemperatureArriving;
            mCoolTemperatureLeaving = geolocationModel.mCoolTemperatureLeaving;

            mArrivingRadiusUnit = geolocationModel.mArrivingRadiusUnit;
            mArrivingRadiusValue = geolocationModel.mArrivingRadiusValue;
            mLeavingRadiusUnit = geolocationModel.mLeavingRadiusUnit;
            mLeavingRadiusValue = geolocationModel.mLeavingRadiusValue;
            return true;
        }
        catch (Exception e) {
            // The exception itself is not logged, only a fixed message.
            Logger.e(TAG, "Error loading device model");
        }
        return false;
    }

    /**
     * Unlike resetHomeLocation, this saves straight away.
     */
    public void resetData() {
        mGeolocationFeatureEnabled = false;

        mLatitude = LOCATION_NOT_SET;
        mLongitude = LOCATION_NOT_SET;
        mGeofenceCreationTime = GEOLOCATION_DEFAULT_CREATION_TIME;

        mHeatTemperatureArriving = GEOLOCATION_DEFAULT_TEMPERATURE_HEAT;
        mHeatTemperatureLeaving = GEOLOCATION_DEFAULT_TEMPERATURE_HEAT;

        mCoolTemperatureArriving = GEOLOCATION_DEFAULT_TEMPERATURE_COOL;
        mCoolTemperatureLeaving = GEOLOCATION_DEFAULT_TEMPERATURE_COOL;

        mArrivingRadiusValue = GEOLOCATION_DEFAULT_RADIUS_VALUE;
        mArrivingRadiusUnit = GEOLOCATION_DEFAULT_RADIUS_UNIT;

        mLeavingRadiusValue = GEOLOCATION_DEFAULT_RADIUS_VALUE;
        mLeavingRadiusUnit = GEOLOCATION_DEFAULT_RADIUS_UNIT;

        save();
    }

    /**
     * Clear the saved home location and disable the geolocation feature
     */
    public void resetHomeLocation() {
        // Leaves the temperatures, radii and creation time as they are, and does not save, so the
        // caller must call save to keep the change.
        mGeolocationFeatureEnabled = false;

        mLatitude = LOCATION_NOT_SET;
        mLongitude = LOCATION_NOT_SET;
    }

    /**
     * Both coordinates must differ from the sentinel. For example, latitude 51.5 with longitude
     * still -1 gives false.
     */
    public boolean isGeolocationActivated() {
        return getLatitude() != LOCATION_NOT_SET && getLongitude() != LOCATION_NOT_SET;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getHeatTemperatureArriving() {
        return mHeatTemperatureArriving;
    }

    public void setHeatTemperatureArriving(float heatTemperatureArriving) {
        mHeatTemperatureArriving = heatTemperatureArriving;
    }

    public float getHeatTemperatureLeaving() {
        return mHeatTemperatureLeaving;
    }

    public void setHeatTemperatureLeaving(float heatTemperatureLeaving) {
        mHeatTemperatureLeaving = heatTemperatureLeaving;
    }

    public float getCoolTemperatureArriving() {
        return mCoolTemperatureArriving;
    }

    public void setCoolTemperatureArriving(float coolTemperatureArriving) {
        mCoolTemperatureArriving = coolTemperatureArriving;
    }

    public float getCoolTemperatureLeaving() {
        return mCoolTemperatureLeaving;
    }

    public void setCoolTemperatureLeaving(float coolTemperatureLeaving) {
        mCoolTemperatureLeaving = coolTemperatureLeaving;
    }

    public int getArrivingRadiusValue() {
        return mArrivingRadiusValue;
    }

    public void setArrivingRadiusValue(int arrivingRadiusValue) {
        mArrivingRadiusValue = arrivingRadiusValue;
    }

    public int getLeavingRadiusValue() {
        return mLeavingRadiusValue;
    }

    public void setLeavingRadiusValue(int leavingRadiusValue) { mLeavingRadiusValue = leavingRadiusValue; }

    public Unit getArrivingRadiusUnit() {
        // Covers the null unit that Gson can produce when the JSON lacks this field. Callers then
        // get MILES.
        return mArrivingRadiusUnit == null ? GEOLOCATION_DEFAULT_RADIUS_UNIT : mArrivingRadiusUnit;
    }

    public void setArrivingRadiusUnit(Unit arrivingRadiusUnit) {
        mArrivingRadiusUnit = arrivingRadiusUnit;
    }

    public Unit getLeavingRadiusUnit() {
        return mLeavingRadiusUnit == null ? GEOLOCATION_DEFAULT_RADIUS_UNIT : mLeavingRadiusUnit;
    }

    public void setLeavingRadiusUnit(Unit leavingRadiusUnit) {
        mLeavingRadiusUnit = leavingRadiusUnit;
    }

    public long getGeofenceCreationTime() {
        return mGeofenceCreationTime;
    }

    public void setGeofenceCreationTime(long geofenceCreationTime) {
        mGeofenceCreationTime = geofenceCreationTime;
    }

    public enum GeolocationMode {
        HEAT, COOL, DUAL, OFF
    }

    /**
     * Each unit carries the resource id of its label. getDisplayText returns that id, not text, so
     * it still has to be resolved through a Context.
     */
    public enum Unit {
        METRES(R.string.metres),
        YARDS(R.string.yards),
        FEET(R.string.feet),
        KILOMETRES(R.string.kilometres),
        MILES(R.string.miles);
        int displayTextResId;
        Unit(int unitStrRef) {
            displayTextResId = unitStrRef;
        }
        public int getDisplayText() {return displayTextResId;}
    }

}
