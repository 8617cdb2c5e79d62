/*
 * Each subscriber gets its own broadcast receiver for connectivity changes and the current state
 * at once. The receiver is removed when that subscription is disposed.
 */
package uk.co.lantenex.hive.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * Watches the network: emits whether the device can reach the internet, now and on every change.
 */
public class ConnectivityMonitor {

    private final Context context;

    @Inject
    public ConnectivityMonitor(Context context) {
        this.context = context;
    }

    /**
     * distinctUntilChanged drops a broadcast that reports the state already emitted, so true
     * followed by true reaches the subscriber as one true.
     */
    public Observable<Boolean> observe() {
        return Observable.<Boolean>create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    emitter.onNext(isConnected());
                }
            };
            // The receiver is registered before the first emission, so a change that comes in
            // between is not lost.
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            emitter.setCancellable(() -> context.unregisterReceiver(receiver));
            emitter.onNext(isConnected());
        }).distinctUntilChanged();
    }

    /**
     * A device with no active network counts as offline.
     */
    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
