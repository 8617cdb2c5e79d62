/*
 * Re-arms geolocation when this receiver gets a broadcast. onReceive injects its dependencies and
 * returns early if geolocation is off or the device is not in radius. Otherwise it connects a
 * Google API client with itself as the callback, and once connected, onConnected asks the settings
 * to refresh geolocation.
 */
package uk.co.lantenex.hive.location.na;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import javax.inject.Inject;

import uk.co.lantenex.hive.HiveApplication;
import uk.co.lantenex.hive.location.injection.LocationModule;
import uk.co.lantenex.hive.settings.GeolocationSettings;

public class NaProviderChangedAndBootCompleteReceiver extends BroadcastReceiver
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    @Inject
    GeolocationSettings settings;
    @Inject
    GeolocationRadiusHelper locationState;

    @Override
    public void onReceive (Context context, Intent intent) {
        ((HiveApplication) context.getApplicationContext()).getAppGraph().plus(new LocationModule()).inject(this);
        // Injection must come before this check, because both fields are null until then.
        if (!settings.isGeolocationEnabled() || !locationState.isInRadius()) return;
        // Geolocation is refreshed once the client has connected
        new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build().connect();
    }

    @Override public void onConnected (Bundle bundle) {
        settings.refreshGeolocation();
    }

    @Override public void onConnectionSuspended (int i) {
        // no-op
    }

    /**
     * Suspension and failure are ignored, so no refresh happens when the connection does not
     * succeed.
     */
    @Override public void onConnectionFailed (ConnectionResult connectionResult) {
        // no-op
    }
}
