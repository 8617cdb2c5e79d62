package uk.co.lantenex.hive.ui.location.na;

import android.content.Context;

import java.util.List;

import javax.inject.Inject;

import uk.co.lantenex.hive.model.NaGeolocationModel;
import uk.co.lantenex.hive.model.NaGeolocationModel.GeolocationMode;
import uk.co.lantenex.hive.settings.GeolocationSettings;
import uk.co.lantenex.hive.tstat.ThermostatNodes;
import uk.co.lantenex.hive.ui.location.na.dialog.TemperatureId;
import uk.co.lantenex.hive.utils.temperature.TemperatureConverter;

/**
 * What the geolocation settings screen and its dialogs show and change: geolocation on or off, the arriving and
 * leaving radii and the temperatures the thermostats are kept at when arriving and leaving. Every change is kept
 * on the device at once and the geofences are set up again.
 */
public class GeolocationSettingsModel {

    private final Context context;
    private final NaGeolocationModel model;
    private final GeolocationSettings settings;

    @Inject
    public GeolocationSettingsModel(Context context, NaGeolocationModel model, GeolocationSettings settings) {
        this.context = context;
        this.model = model;
        this.settings = settings;
    }

    public boolean isGeolocationEnabled() {
        return model.isGeolocationFeatureEnabled();
    }

    /**
     * The change is saved before the geofences are refreshed, so the refresh reads the new value.
     */
    public void setGeolocationEnabled(boolean enabled) {
        model.setGeolocationFeatureEnabled(enabled);
        model.save();
        settings.refreshGeolocation();
    }

    public void refreshGeolocation() {
        settings.refreshGeolocation();
    }

    public GeolocationMode getGeolocationMode() {
        return settings.getGeolocationMode();
    }

    public int getArrivingDistance() {
        return model.getArrivingRadiusValue();
    }

    public NaGeolocationModel.Unit getArrivingUnit() {
        return model.getArrivingRadiusUnit();
    }

    /**
     * @return the label of the arriving radius's unit
     */
    public String getArrivingRadius() {
        // Only the unit's label is returned; the number comes from getArrivingDistance.
        return context.getString(getArrivingUnit().getDisplayText());
    }

    public String getArrivingDetails() {
        return getArrivingRadius();
    }

    /**
     * The value and unit change together under one save, then the geofences are set up again.
     */
    public void setArrivingRadius(int radius, NaGeolocationModel.Unit unit) {
        model.setArrivingRadiusValue(radius);
        model.setArrivingRadiusUnit(unit);
        model.save();
        settings.refreshGeolocation();
    }

    public int getLeavingDistance() {
        return model.getLeavingRadiusValue();
    }

    public NaGeolocationModel.Unit getLeavingUnit() {
        return model.getLeavingRadiusUnit();
    }

    /**
     * @return the label of the leaving radius's unit
     */
    public String getLeavingRadius() {
        // Only the unit's label is returned; the number comes from getLeavingDistance.
        return context.getString(getLeavingUnit().getDisplayText());
    }

    public String getLeavingDetails() {
        return getLeavingRadius();
    }

    /**
     * The value and unit change together under one save, then the geofences are set up again.
     */
    public void setLeavingRadius(int radius, NaGeolocationModel.Unit unit) {
        model.setLeavingRadiusValue(radius);
        model.setLeavingRadiusUnit(unit);
        model.save();
        settings.refreshGeolocation();
    }

    public float getArrivingTemperature(GeolocationMode mode) {
        // Every mode except COOL, including DUAL, reads the heating temperature.
        return mode == GeolocationMode.COOL ? model.getCoolTemperatureArriving() : model.getHeatTemperatureArriving();
    }

    public float getLeavingTemperature(GeolocationMode mode) {
        // Every mode except COOL, including DUAL, reads the heating temperature.
        return mode == GeolocationMode.COOL ? model.getCoolTemperatureLeaving() : model.getHeatTemperatureLeaving();
    }

    public CharSequence getArrivingTemperatureText(GeolocationMode mode) {
        return TemperatureConverter.format(TemperatureConverter.convert(getArrivingTemperature(mode)));
    }

    public CharSequence getLeavingTemperatureText(GeolocationMode mode) {
        return TemperatureConverter.format(TemperatureConverter.convert(getLeavingTemperature(mode)));
    }

    /**
     * @return the temperatures the thermostats can be set to in the mode, in half degree steps
     */
    public List<Float> getTemperatureRange(GeolocationMode mode) {
        // The flag picks the cooling range; every other mode gets the heating range.
        return ThermostatNodes.range(mode == GeolocationMode.COOL);
    }

    /**
     * Only the temperature is kept; the geofences are not set up again here. A mode other than
     * COOL writes the heating value, and an id other than ARRIVING writes the leaving one.
     */
    public void saveTemperature(TemperatureId temperatureId, GeolocationMode mode, float temperature) {
        NaGeolocationModel kept = model;
        boolean arriving = temperatureId == TemperatureId.GEOLOCATION_ARRIVING;
        if (mode == GeolocationMode.COOL) {
            if (arriving) {
                kept.setCoolTemperatureArriving(temperature);
            } else {
                kept.setCoolTemperatureLeaving(temperature);
            }
        } else if (arriving) {
            kept.setHeatTemperatureArriving(temperature);
        } else {
            kept.setHeatTemperatureLeaving(temperature);
        }
        kept.save();
    }

    /**
     * Cool is written and saved first, then heat, so there are two saves, one for each mode.
     */
    public void saveDualTemperature(TemperatureId temperatureId, float coolTemperature, float heatTemperature) {
        saveTemperature(temperatureId, GeolocationMode.COOL, coolTemperature);
        saveTemperature(temperatureId, GeolocationMode.HEAT, heatTemperature);
    }

    /**
     * A screen showing the arriving and leaving temperatures.
     */
    public interface GeolocationSettingsListener {

        void updateArrivingTemperatures();

        void updateLeavingTemperatures();

        /** The back key on the settings screen: it goes back to where it was opened from. */
        void onBackPressed();
    }
}
