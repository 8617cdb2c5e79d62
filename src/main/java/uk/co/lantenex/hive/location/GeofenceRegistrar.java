/*
 * Reads the home position and both radii from the app status model and builds one enter geofence
 * and one exit geofence, both centred on the home. It registers them with the location services
 * through the given client and sends their transitions to the named service. Only a registration
 * that doesn't throw records its time in the settings and saves the model. Nothing happens when
 * the feature is off or no home position is set.
 */
package uk.co.lantenex.hive.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Locale;

import uk.co.lantenex.hive.model.GeolocationSettingsData;
import uk.co.lantenex.hive.model.HiveAppStatusModel;
import uk.co.lantenex.hive.utils.logging.Logger;

/**
 * Registers the two geofences around the user's home: one the user enters when arriving (enter radius) and one
 * the user leaves (exit radius); their transitions go to {@link GeofenceTransitionIntentService}.
 */
public final class GeofenceRegistrar {

    /** The service the transitions go to (named: the registrar is built before the service in the app's start). */
    static final String TRANSITION_SERVICE = "uk.co.lantenex.hive.location.GeofenceTransitionIntentService";
    static final String ARRIVING_GEOFENCE_ID = "HOME_ARRIVING";
    static final String LEAVING_GEOFENCE_ID = "HOME_LEAVING";
    private static final String TAG = GeofenceRegistrar.class.getSimpleName();

    private GeofenceRegistrar() {
    }

    public static void register(Context context, GoogleApiClient client) {
        GeolocationSettingsData data = HiveAppStatusModel.getInstance().getGeolocationSettingsData();
        // Nothing is registered and no creation time is saved when the feature is off or either
        // coordinate holds the value this check treats as a missing home.
        if (!data.isGeolocationFeatureEnabled() || data.getLongitude() == -1 || data.getLatitude() == -9000) {
            Logger.debug(TAG, "register: no home location, no geofences");
            return;
        }
        GeofencingRequest request = new GeofencingRequest.Builder()
                .setInitialTrigger(0)
                .addGeofence(buildGeofence(ARRIVING_GEOFENCE_ID, data, toMetres(data.getEnterRadius()),
                        Geofence.GEOFENCE_TRANSITION_ENTER))
                .addGeofence(buildGeofence(LEAVING_GEOFENCE_ID, data, toMetres(data.getExitRadius()),
                        Geofence.GEOFENCE_TRANSITION_EXIT))
                .build();
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated registrations reuse the same
        // pending intent instead of creating new ones.
        PendingIntent transitions = PendingIntent.getService(context, 0,
                new Intent().setClassName(context, TRANSITION_SERVICE),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        try {
            // The creation time is stored and saved only after addGeofences returns; a
            // SecurityException, which the log message puts down to missing location permission,
            // skips both.
            LocationServices.GeofencingApi.addGeofences(client, request, transitions);
            data.setGeofenceCreationTime(System.currentTimeMillis());
            HiveAppStatusModel.getInstance().save();
        } catch (SecurityException e) {
            Logger.warn(TAG, "register: no location permission");
        }
    }

    private static Geofence buildGeofence(String id, GeolocationSettingsData data, float radius, int transition) {
        return new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(data.getLatitude(), data.getLongitude(), radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(transition)
                .build();
    }

    /**
     * @param radius a radius as the settings keep it, e.g. "1 mile(s)" or "700 feet"
     * @return the radius in metres
     */
    static float toMetres(String radius) {
        String text = radius.trim().toLowerCase(Locale.ROOT);
        // The number is the leading run of digits and dots; the rest, trimmed, names the unit.
        int end = 0;
        while (end < text.length() && (Character.isDigit(text.charAt(end)) || text.charAt(end) == '.')) {
            end++;
        }
        // A text without a leading number leaves an empty string here, and parseFloat then throws
        // NumberFormatException.
        float value = Float.parseFloat(text.substring(0, end));
        String unit = text.substring(end).trim();
        // Units match by prefix: "1 mile(s)" gives 1609.344, "700 feet" gives 700 × 0.3048 =
        // 213.36, "2 yards" gives 1.8288 and "1 km" gives 1000.
        if (unit.startsWith("mile")) {
            return value * 1609.344f;
        } else if (unit.startsWith("f")) {
            return value * 0.3048f;
        } else if (unit.startsWith("y")) {
            return value * 0.9144f;
        } else if (unit.startsWith("k")) {
            return value * 1000f;
        }
        // Any other unit, or none, is taken as metres already.
        return value;
    }
}
