/*
 * Reports whether the device is online by asking the system ConnectivityManager about its active
 * network, using the context it was injected with.
 */
package uk.co.lantenex.hive.v6sdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;

/**
 * Tells whether the device has a network connection.
 */
public class ConnectivityGateway {

    private final Context mContext;

    @Inject
    public ConnectivityGateway(Context context) {
        mContext = context;
    }

    public boolean isNetworkAvailable() {
        // A missing manager, no active network, or one still connecting all count as offline.
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
