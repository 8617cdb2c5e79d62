package uk.co.lantenex.hive.settings;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import model.V6Model;

import uk.co.lantenex.hive.model.NaGeolocationModel;
import uk.co.lantenex.hive.model.NaGeolocationModel.GeolocationMode;
import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.v65sdk.controllers.HeatingCoolController;
import uk.co.lantenex.hive.v65sdk.model.HeatingCoolModel;
import uk.co.lantenex.hive.v6sdk.objects.NodeEntity;

/**
 * The geolocation settings of the North American thermostats: whether the arriving and leaving geofences around
 * the home are active, the temperatures each thermostat is kept at when the user arrives or leaves, and which
 * thermostats (zones) a transition would change.
 */
public class GeolocationSettings {

    /** The service the transitions go to (named: the settings are built before the service in the app's start). */
    static final String TRANSITION_SERVICE = "uk.co.lantenex.hive.location.na.NaGeofenceTransitionIntentService";
    /**
     * Adding a geofence whose id is already in use replaces the old one, so each refresh updates
     * the two fences in place.
     */
    static final String ARRIVING_GEOFENCE_ID = "NA_HOME_ARRIVING";
    static final String LEAVING_GEOFENCE_ID = "NA_HOME_LEAVING";
    private static final String TAG = GeolocationSettings.class.getSimpleName();

    private final Context context;
    private final NaGeolocationModel model;
    private final HeatingCoolModel thermostats;

    @Inject
    public GeolocationSettings(Context context, NaGeolocationModel model) {
        // Target temperatures come from the shared HeatingCoolModel.
        this(context, model, HeatingCoolModel.getInstance());
    }

    /**
     * Lets a thermostat model other than the shared instance be passed in.
     */
    GeolocationSettings(Context context, NaGeolocationModel model, HeatingCoolModel thermostats) {
        this.context = context;
        this.model = model;
        this.thermostats = thermostats;
    }

    public boolean isGeolocationEnabled() {
        return model.isGeolocationFeatureEnabled();
    }

    /**
     * @return when the geofences were last set up; transitions right after that are ignored
     */
    public long getLastTriggerTime() {
        return model.getGeofenceCreationTime();
    }

    /**
     * Sets the geofences up around the home again when geolocation is on and the home location is known, or takes
     * them down otherwise.
     */
    @SuppressLint("MissingPermission")
    public void refreshGeolocation() {
        GeofencingClient client = LocationServices.getGeofencingClient(context);
        // Request code 1 and the same intent give the same PendingIntent each time, so
        // removeGeofences() matches the one added earlier. It must be mutable because Play
        // services fills in the transition details.
        PendingIntent transitions = PendingIntent.getService(context, 1,
                new Intent().setClassName(context, TRANSITION_SERVICE),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // Both the feature and the user's activation must be on. Otherwise the fences are removed
        // and the creation time stays as it was.
        if (!isGeolocationEnabled() || !model.isGeolocationActivated()) {
            client.removeGeofences(transitions);
            return;
        }
        // An initial trigger of 0 fires nothing just because the device is already inside or
        // outside when the fences are added. Arriving fires on ENTER and leaving on EXIT, each
        // with its own radius.
        GeofencingRequest request = new GeofencingRequest.Builder()
                .setInitialTrigger(0)
                .addGeofence(geofence(ARRIVING_GEOFENCE_ID, toMetres(model.getArrivingRadiusValue(),
                        model.getArrivingRadiusUnit()), Geofence.GEOFENCE_TRANSITION_ENTER))
                .addGeofence(geofence(LEAVING_GEOFENCE_ID, toMetres(model.getLeavingRadiusValue(),
                        model.getLeavingRadiusUnit()), Geofence.GEOFENCE_TRANSITION_EXIT))
                .build();
        try {
            // addGeofences() is asynchronous. The creation time is saved when the request is made,
            // not when it succeeds.
            client.addGeofences(request, transitions);
            model.setGeofenceCreationTime(System.currentTimeMillis());
            model.save();
        } catch (SecurityException e) {
            // Without location permission, the call throws and the creation time is not saved.
            Logger.warn(TAG, "refreshGeolocation: no location permission");
        }
    }

    private Geofence geofence(String id, float radius, int transition) {
        // Never expires: the fence lasts until refreshGeolocation() removes it.
        return new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(model.getLatitude(), model.getLongitude(), radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(transition)
                .build();
    }

    /**
     * Converts a radius to metres for the fence. For example, 2 miles gives 3218.688 m and 500
     * feet gives 152.4 m. Any other unit is taken as metres, and a null unit throws.
     */
    static float toMetres(int value, NaGeolocationModel.Unit unit) {
        switch (unit) {
            case MILES:
                return value * 1609.344f;
            case KILOMETRES:
                return value * 1000f;
            case YARDS:
                return value * 0.9144f;
            case FEET:
                return value * 0.3048f;
            default:
                return value;
        }
    }

    /**
     * @return HEAT or COOL when all thermostats only heat or only cool, DUAL when they can do both, OFF without any
     */
    public GeolocationMode getGeolocationMode() {
        return currentGeolocationMode();
    }

    /**
     * @return the geolocation mode the user's thermostats call for (see {@link #getGeolocationMode()})
     */
    public static GeolocationMode currentGeolocationMode() {
        // A heat_cool thermostat counts for both heat and cool, so one on its own gives DUAL.
        boolean heat = !zonesWith(HeatingCoolController.Features.heating_thermostat_v1.name()).isEmpty();
        boolean cool = !zonesWith(HeatingCoolController.Features.cooling_thermostat_v1.name()).isEmpty();
        if (heat && cool) {
            return GeolocationMode.DUAL;
        }
        return heat ? GeolocationMode.HEAT : cool ? GeolocationMode.COOL : GeolocationMode.OFF;
    }

    public float getArrivalThreshold(GeolocationMode mode) {
        // DUAL and HEAT use the heat temperatures; only COOL uses the cool ones.
        return mode == GeolocationMode.COOL ? model.getCoolTemperatureArriving() : model.getHeatTemperatureArriving();
    }

    public float getLeaveThreshold(GeolocationMode mode) {
        // DUAL and HEAT use the heat temperatures; only COOL uses the cool ones.
        return mode == GeolocationMode.COOL ? model.getCoolTemperatureLeaving() : model.getHeatTemperatureLeaving();
    }

    public int getHeatZoneCount() {
        // A heat_cool thermostat is counted here and in getCoolZoneCount().
        return heatZones().size();
    }

    public int getCoolZoneCount() {
        return coolZones().size();
    }

    /**
     * @return the names of the heating thermostats the transition changes: arriving, those heating to less than the
     * temperature; leaving, those heating to more than it
     */
    public List<String> getHeatZones(boolean arriving, float temperature) {
        List<String> names = new ArrayList<>();
        for (NodeEntity.Node node : heatZones()) {
            Float target = thermostats.getTargetHeatTemp(node.getId());
            // Thermostats without a target are skipped. For example, arriving at 20 lists a
            // thermostat set to 18 but not one set to 20.
            if (target != null && (arriving ? target < temperature : target > temperature)) {
                names.add(node.getName());
            }
        }
        return names;
    }

    /**
     * @return the names of the cooling thermostats the transition changes: arriving, those cooling to more than the
     * temperature; leaving, those cooling to less than it
     */
    public List<String> getCoolZones(boolean arriving, float temperature) {
        List<String> names = new ArrayList<>();
        for (NodeEntity.Node node : coolZones()) {
            Float target = thermostats.getTargetCoolTemp(node.getId());
            // Thermostats without a target are skipped. For example, leaving at 28 lists a
            // thermostat cooling to 24 but not one cooling to 28.
            if (target != null && (arriving ? target > temperature : target < temperature)) {
                names.add(node.getName());
            }
        }
        return names;
    }

    private List<NodeEntity.Node> heatZones() {
        return zonesWith(HeatingCoolController.Features.heating_thermostat_v1.name());
    }

    private List<NodeEntity.Node> coolZones() {
        return zonesWith(HeatingCoolController.Features.cooling_thermostat_v1.name());
    }

    private static List<NodeEntity.Node> zonesWith(String singleFeature) {
        NodeEntity nodes = V6Model.getInstance().getNodeEntity();
        // No nodes loaded yet gives no zones, so the mode is OFF and both counts are 0.
        if (nodes == null) {
            return new ArrayList<>();
        }
        // Also matches heat_cool thermostats, so a dual thermostat is in both the heat and the
        // cool lists.
        return nodes.findNodesByAnyFeature(singleFeature, HeatingCoolController.Features.heat_cool_thermostat_v1.name());
    }
}
