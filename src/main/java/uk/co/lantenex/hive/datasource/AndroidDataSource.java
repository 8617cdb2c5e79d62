/*
 * Answers whether the device has an active network that is connected, asking the connectivity
 * service on each call.
 */
package uk.co.lantenex.hive.datasource;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network, as the connectivity service tells it.
 */
public class AndroidDataSource implements DataSource {

    private final Context context;

    public AndroidDataSource(Context context) {
        // Keeps the application context, so a passed activity is not held.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, no active network, or one that is not connected all count as
        // unavailable.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
