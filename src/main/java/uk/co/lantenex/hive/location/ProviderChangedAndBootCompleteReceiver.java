/*
 * When geolocation is enabled in the app settings, each broadcast connects a Google API client
 * with the location API. Once connected, it hands the saved context and client to
 * GeofenceRegistrar to register geofences. Connection failure and suspension are only logged.
 */
package uk.co.lantenex.hive.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import uk.co.lantenex.hive.utils.logging.Logger;
import uk.co.lantenex.hive.model.HiveAppStatusModel;

public class ProviderChangedAndBootCompleteReceiver extends BroadcastReceiver implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private Context context;
    private GoogleApiClient client;
    private String tag = ProviderChangedAndBootCompleteReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean geolocationFeatureEnabled = HiveAppStatusModel.getInstance().getGeolocationSettingsData().isGeolocationFeatureEnabled();
        Logger.debug(tag, "onReceive: isGeolocationEnabled = " + geolocationFeatureEnabled);
        if (!geolocationFeatureEnabled) {
            return;
        }
        // Context and client are kept in fields because onConnected runs later, outside onReceive,
        // and needs both.
        this.context = context;

        // If Google Play Services is not available, no client is built and no geofences are
        // registered; only a debug line is logged.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            client = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            Logger.debug(tag, "onReceive: LocationClient connect called");
            client.connect();
        } else {
            Logger.debug(tag, "onReceive: finishing due to failure with Google Play Services");
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.debug(tag, "onConnectionFailed");
    }

    @Override
    public void onConnected(Bundle bundle) {
        Logger.debug(tag, "onConnected: adding geoFences");
        // Registration happens only after a successful connection, so a failed connection leaves
        // the geofences unregistered until the next broadcast.
        GeofenceRegistrar.register(context, client);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.debug(tag, "onDisconnected");
    }
}
