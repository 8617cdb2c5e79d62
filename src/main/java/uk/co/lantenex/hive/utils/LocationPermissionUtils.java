/*
 * Answers two separate questions for location features: whether fine location permission is
 * granted, and whether GPS or network location is switched on.
 */
package uk.co.lantenex.hive.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether the app may use the device's location, and whether location is switched on.
 */
public final class LocationPermissionUtils {

    private LocationPermissionUtils() {
    }

    public static boolean hasLocationPermission(Context context) {
        // Only fine location counts here, so a grant of coarse location alone gives false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on is enough, and a missing location service counts as off.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
